package org.godotengine.plugin.android.gromore;

public final class R {
  private R() {}

  public static final class xml {
    public static int pangle_file_paths = 2132017155;

    private xml() {}
  }
}
