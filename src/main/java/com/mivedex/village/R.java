package com.mivedex.village;

public final class R {
  private R() {}
}
