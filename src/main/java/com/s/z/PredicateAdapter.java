/*
 * Wraps a Kotlin one-argument function so Java can call it as a boolean test, handing each object
 * straight through.
 */
package com.s.z;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to java.util.function.Predicate
final class PredicateAdapter implements Predicate {
   private final Function1 function;

   public PredicateAdapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final boolean test(Object o) {
      // A null result throws NullPointerException on unboxing, and a non-Boolean result throws
      // ClassCastException.
      return (Boolean) this.function.invoke(o);
   }
}
