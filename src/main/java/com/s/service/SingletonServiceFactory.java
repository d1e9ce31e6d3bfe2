package com.s.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Dagger reads this as a singleton scope, so a component reuses the first SingletonService it gets
 * from this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SingletonServiceFactory implements Factory<SingletonService> {
  // Rolling counters for the parity checks below; the alternate branches throw.
  private static int stateA = 0;

  private static int stateB = 1;

  /**
   * From stateA 0 the sum is 73, which is odd, so the first call takes the newService branch and
   * stores 73 in stateB.
   */
  private static SingletonService getService() {
    int zero = 2 % 2;
    int next = stateA + 73;
    stateB = next % 128;
    SingletonService service;
    if(next % 2 != 0) {
      service = newService();
    } else {
      service = newService();
      zero = 69 / 0;
    }

    return service;
  }

  /**
   * The holder class is only initialised on first access, so every call returns the same factory
   * instance.
   */
  public static SingletonServiceFactory getFactory() {
    int zero = 2 % 2;
    int next = stateB + 83;
    stateA = next % 128;
    SingletonServiceFactory factory;
    if(next % 2 != 0) {
      factory = InstanceHolder.INSTANCE;
      Object[] none = null;
      zero = none.length;
    } else {
      factory = InstanceHolder.INSTANCE;
    }

    // Since ~1 is -2, this works out to stateB + 1.
    int after = stateB - (~1) - 1;
    stateA = after % 128;
    if(after % 2 != 0) {
      Object[] none = null;
      zero = none.length;
    }

    return factory;
  }

  /**
   * This builds a new SingletonService on every call; reuse depends on the surrounding scope, not
   * on this factory.
   */
  private static SingletonService newService() {
    int zero = 2 % 2;
    SingletonService service = new SingletonService();
    // Since ~-(-37) is ~37, which is -38, this works out to stateB + 37.
    int next = stateB - (~-(-37)) - 1;
    stateA = next % 128;
    if(next % 2 != 0) {
      Object[] none = null;
      zero = none.length;
    }

    return service;
  }

  @Override
  public final SingletonService get() {
    int zero = 2 % 2;
    int next = stateB + 19;
    stateA = next % 128;
    SingletonService service;
    if(next % 2 == 0) {
      service = getService();
    } else {
      service = getService();
      Object[] none = null;
      zero = none.length;
    }

    int after = stateB + 121;
    stateA = after % 128;

    return service;
  }

  static final class InstanceHolder {
    static final SingletonServiceFactory INSTANCE;

    private static int stateC = 0;

    private static int stateD = 1;

    static {
      INSTANCE = new SingletonServiceFactory();
      int current = stateD;
      // This equals current + 31, because 2*(a|b) - (a^b) is a + b; with stateD 1 it gives 32,
      // which is even.
      int next = 2 * (current | 31) - (current ^ 31);
      stateC = next % 128;
      if(next % 2 != 0) {
        int zero = 78 / 0;
      }

    }
  }
}
