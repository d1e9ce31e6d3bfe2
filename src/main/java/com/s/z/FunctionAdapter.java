/*
 * Lets Java code call a stored Kotlin one-argument function as a Function.
 */
package com.s.z;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to java.util.function.Function
final class FunctionAdapter implements Function {
   private final Function1 function;

   public FunctionAdapter(Function1 function) {
      this.function = function;
   }

   @Override
   public final Object apply(Object o) {
      // There is no cast, so any result, null included, is returned as is.
      return this.function.invoke(o);
   }
}
