package com.rentavik.mylibrary;

public final class R {
  private R() {}

  public static final class layout {
    public static final int view_loading = 2131361841;

    private layout() {}
  }

  public static final class string {
    public static final int jezik = 2131689599;

    public static final int please_wait_title = 2131689613;

    private string() {}
  }

  public static final class xml {
    public static final int file_paths = 2131886081;

    private xml() {}
  }
}
