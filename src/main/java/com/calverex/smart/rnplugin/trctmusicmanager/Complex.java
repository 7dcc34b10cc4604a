/*
 * Holds a complex number as two public doubles and provides multiply, subtract, sum and a rounded
 * magnitude. It is the element type of the in-place FFT in LightRecorder; each arithmetic method
 * returns a new object and leaves both operands unchanged.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import androidx.annotation.Keep;

@Keep
public class Complex {
    /**
     * 定义复数的实部和虚部
     */
    public double real;
    public double image;

    public Complex(double r, double i) {
        this.real = r;
        this.image = i;
    }

    public Complex() {
        real = 0;
        image = 0;
    }

    public Complex(double r) {
        real = r;
        image = 0;
    }
    /**
     * The int parts pass through float before being stored as double, so magnitudes beyond 2^24
     * can lose precision.
     */
    public Complex(int r, int i) {
        real = Integer.valueOf(r).floatValue();
        image = Integer.valueOf(i).floatValue();
    }

    // 复数相乘
    public Complex multiply(Complex c1) {
        Complex c2 = new Complex();
        c2.real = real * c1.real - image * c1.image;
        c2.image = real * c1.image + image * c1.real;
        return c2;
    }

    // 复数相减
    public Complex subtract(Complex c1) {
        Complex c2 = new Complex();
        c2.real = real - c1.real;
        c2.image = image - c1.image;
        return c2;
    }

    /**
     * Returns the modulus rounded to the nearest int, e.g. (3, 4) gives 5.
     */
    public int getIntValue(){
        return (int) Math.round(Math.sqrt(real*real + image*image));
    }

    // 复数相加
    public Complex sum(Complex c1) {
        Complex c2 = new Complex();
        c2.real = real + c1.real;
        c2.image = image + c1.image;
        return c2;
    }
}
