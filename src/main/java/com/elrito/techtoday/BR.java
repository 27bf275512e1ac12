package com.elrito.techtoday;

public class BR {
  public static final int _all = 0;

  public static final int text = 35;
}
