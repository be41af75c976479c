/*
 * Immutable complex number on BigDecimal that holds both the Cartesian parts and the polar
 * magnitude and angle, computing whichever pair the constructor mode did not supply with
 * BDFunctions. Each arithmetic method works on the real and imaginary parts and returns a new
 * component-mode value, so magnitude and angle are recomputed every time. The one-argument
 * overloads reuse the MathContext stored at construction.
 */
package com.tumblr.erdaepfelsalat.util.calc;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class Complex
{
  public static final int MODE_COMPONENT = 0;
  public static final int MODE_POLAR = 1;
  
  private final BigDecimal re, im, abs, phi;
  private final int scale;
  private final RoundingMode rounding_mode;
  private final MathContext math_context;
  private final BDFunctions bdfc;
  
  /**
   * The mode decides whether the two values are read as (re, im) or as (abs, phi); any other mode
   * throws IllegalArgumentException.
   */
  public Complex (final int mode, final BigDecimal re_abs, final BigDecimal im_phi, final MathContext mc)
  {
    this.bdfc = new BDFunctions(mc.getPrecision());
    this.math_context  = mc;
    this.rounding_mode = mc.getRoundingMode();
    this.scale = mc.getPrecision();
    
    if(mode == MODE_COMPONENT)
    {
      this.re  = re_abs;
      this.im  = im_phi;
      this.phi = bdfc.arctan2(im, re);
      // When both parts are zero the magnitude is set to zero directly, while the angle above
      // still comes from arctan2.
      if (this.re.signum() == 0 && this.im.signum() == 0)
      { // z.abs := 0 for z.re := 0 and z.im := 0
        this.abs = BigDecimal.ZERO;
      } else
      {
          // @formatter:off
          this.abs = bdfc.sqrt(
                bdfc.pow(re_abs, BDFunctions.TWO).abs().add(
                bdfc.pow(im_phi, BDFunctions.TWO).abs()));
          // @formatter:on
      }
    } else if(mode == MODE_POLAR)
    {
      this.abs = re_abs;
      this.phi = im_phi;
      // The precision is also used as the number of decimal places, so precision 10 rounds re and
      // im to 10 fractional digits with the context's rounding mode.
      this.re = bdfc.cos(phi).multiply(abs).setScale(scale, rounding_mode);
      this.im = bdfc.sin(phi).multiply(abs).setScale(scale, rounding_mode);
    } else 
    {
      throw new IllegalArgumentException("no suche definition mode");
    }

  }

  public Complex add(final Complex c)
  {
    return this.add(c, math_context);
  }

  public Complex add(final Complex c, final MathContext mc)
  {

    // Each part is rounded separately by mc before the angle and magnitude are derived again.
    final BigDecimal re = this.re.add(c.re, mc);
    final BigDecimal im = this.im.add(c.im, mc);
    return new Complex(MODE_COMPONENT, re, im, mc);
  }

  public Complex subtract(final Complex c)
  {
    return this.subtract(c, math_context);
  }

  public Complex subtract(final Complex c, final MathContext mc)
  {
    final BigDecimal re = this.re.subtract(c.re, mc);
    final BigDecimal im = this.im.subtract(c.im, mc);
    return new Complex(MODE_COMPONENT, re, im, mc);
  }

  public Complex multiply(final Complex c)
  {
    return this.multiply(c, math_context);
  }

  /**
   * Uses (a+bi)(c+di) = (ac-bd) + (ad+bc)i, for example (1+2i)(3+4i) = -5+10i.
   */
  public Complex multiply(final Complex c, final MathContext mc)
  {
    // @formatter:off
    final BigDecimal
    c0_re__c1_re = this.re.multiply(c.re, mc),
    c0_im__c1_im = this.im.multiply(c.im, mc),
    c0_re__c1_im = this.re.multiply(c.im, mc),
    c0_im__c1_re = this.im.multiply(c.re, mc),
    new_re       = c0_re__c1_re.subtract(c0_im__c1_im, mc),
    new_im       = c0_re__c1_im.add(c0_im__c1_re, mc);
    // @formatter:on
    return new Complex(MODE_COMPONENT, new_re, new_im, mc);
  }

  public Complex divide(final Complex c)
  {
    return this.divide(c, math_context);
  }

  /**
   * Multiplies by the conjugate: ((ac+bd) + (bc-ad)i) / (c²+d²). For example (-5+10i)/(3+4i) gives
   * 25/25 + 50/25 i = 1+2i. A zero divisor makes BigDecimal.divide throw ArithmeticException.
   */
  public Complex divide(final Complex c, final MathContext mc)
  {
    // @formatter:off
  final BigDecimal
  c0_re__c1_re = this.re.multiply(c.re, mc),
  c0_im__c1_im = this.im.multiply(c.im, mc),
  dividend1    = c0_re__c1_re.add(c0_im__c1_im, mc),

  c0_im__c1_re = this.im.multiply(c.re, mc),
  c0_re__c1_im = this.re.multiply(c.im, mc),
  dividend2    = c0_im__c1_re.subtract(c0_re__c1_im,  mc),

  sq_c1_re           = c.re.multiply(c.re, mc),
  sq_c1_im           = c.im.multiply(c.im, mc),
  divisor            = sq_c1_re.add(sq_c1_im, mc),
  new_re             = dividend1.divide(divisor, mc),
  new_im             = dividend2.divide(divisor, mc);
    
    // @formatter:on
    return new Complex(MODE_COMPONENT, new_re, new_im, mc);
  }

  public BigDecimal getReal()
  {
    return re;
  }

  public BigDecimal getImaginary()
  {
    return im;
  }

  public BigDecimal getAngle()
  {
    return phi;
  }

  public BigDecimal getAbs()
  {
    return abs;
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    return toComponentString() + "; " + toPolarString();
  }

  public String toPolarString()
  {
    // Prints the magnitude and angle separated by '<'.
    return abs.toString() + '<' + phi.toString();
  }

  public String toComponentString()
  {
    // The sign comes from im and its absolute value follows, so re 3 and im -4 print as "3 - i4".
    return re.toString() + (im.compareTo(BigDecimal.ZERO) < 0 ? " - i" : " + i") + im.abs().toString();
  }
}
