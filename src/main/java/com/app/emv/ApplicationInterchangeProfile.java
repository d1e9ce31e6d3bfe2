/*
 * Renders the two profile bytes as a multi-line text report. toString fetches a header and a line
 * prefix from a static "Dashboard" method on a class returned by ClassResolver. It then writes one
 * line per tested bit: six from aipFirst and three from modes. Any failure, checked or not, leaves
 * toString through rethrow without being wrapped.
 */
package com.app.emv;

import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sdk.loader.ClassResolver;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ApplicationInterchangeProfile
{
  /**
   * Bits 0x40, 0x20, 0x10, 0x08, 0x04 and 0x01 are reported; the other bits are ignored.
   */
  public byte aipFirst;
  /**
   * Only bits 0x80, 0x40 and 0x20 are reported.
   */
  public byte modes;

  public ApplicationInterchangeProfile(byte aipFirst, byte modes)
  {
    this.aipFirst = aipFirst;
    this.modes = modes;
  }

  /**
   * サポートしているアプリケーション内容の一覧
   */
  @Override
  public final String toString()
  {
    try
    {
      StringWriter stringWriter = new StringWriter();
      PrintWriter writer = new PrintWriter(stringWriter);
      String header;
      try
      {
        // With argument 0, the reflective call yields the header printed before the title line.
        header = (String)((Class<?>)ClassResolver.resolve(20 - View.MeasureSpec.getSize(0), (char)(11706 - (Process.myTid() >> 22)), 745 - MotionEvent.axisFromString(""))).getMethod("Dashboard", int.class).invoke(null, new Object[] { 0 });
      }
      catch (Throwable e)
      {
        // Unwrap the reflective invocation failure
        Throwable cause = e.getCause();
        // An exception thrown inside Dashboard arrives as the cause of the reflective wrapper, and
        // it is rethrown so callers see the original. A failure without a cause, such as a missing
        // method, is rethrown as is.
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      writer.println(header + "Application Interchange Profile:");
      String linePrefix;
      try
      {
        // The same method, called with argument 2, yields the prefix put before every report line.
        linePrefix = (String)((Class<?>)ClassResolver.resolve(20 + TextUtils.getTrimmedLength(""), (char)(11706 - (int)(TypedValue.complexToFloat(0) > 0.0F ? 1 : TypedValue.complexToFloat(0) == 0.0F ? 0 : -1)), 746 - KeyEvent.normalizeMetaState(0))).getMethod("Dashboard", int.class).invoke(null, new Object[] { 2 });
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      writer.println(linePrefix + ((this.aipFirst & 64) > 0 ? "Static Data Authentication (SDA) supported" : "Static Data Authentication (SDA) not supported"));
      writer.println(linePrefix + ((this.aipFirst & 0x20) > 0 ? "Dynamic Data Authentication (DDA) supported" : "Dynamic Data Authentication (DDA) not supported"));
      writer.println(linePrefix + ((this.aipFirst & 0x10) > 0 ? "Cardholder verification is supported" : "Cardholder verification is not supported"));
      writer.println(linePrefix + ((this.aipFirst & 8) > 0 ? "Terminal risk management is to be performed" : "Terminal risk management does not need to be performed"));
      writer.println(linePrefix + ((this.aipFirst & 4) > 0 ? "Issuer authentication is supported" : "Issuer authentication is not supported"));
      // Comparing with 1 works because masking with 0x1 yields only 0 or 1.
      writer.println(linePrefix + ((this.aipFirst & 0x1) == 1 ? "Combined Dynamic Data Authentication (CDA) supported" : "Combined Dynamic Data Authentication (CDA) not supported"));
      // The byte sign-extends, so a set bit 0x80 masks to 0xFFFFFF80, which equals -128. For
      // example, modes 0x80 prints the EMV line, while modes 0x40 masks to 0 and prints the
      // magstripe-only line.
      writer.println(linePrefix + (((this.modes & 0xFFFFFF80) == -128) ? "EMV and Magstripe mode is supported" : "Magstripe only mode is supported"));
      writer.println(linePrefix + ((this.modes & 64) > 0 ? "Expresspay Mobile is supported" : "Expresspay Mobile is not supported"));
      writer.println(linePrefix + ((this.modes & 0x20) > 0 ? "Expresspay Mobile HCE is supported" : "Expresspay Mobile HCE is not supported"));
      return stringWriter.toString();
    }
    catch (Throwable undeclared)
    {
      // T is inferred as RuntimeException here, so checked throwables pass without being declared.
      throw rethrow(undeclared);
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so no ClassCastException occurs and the throwable is thrown
    // unchanged.
    throw (T) thrown;
  }
}
