/*
 * Generic pair of start and end values of type T. The pair is printed through a java.text.Format F
 * and measured by a getDiference that each subclass defines, returning D.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.text.Format;

public abstract class Interval<T, D, F extends Format> extends EntityBase {

    private T mStart;
    private T mEnd;
    private F mFormater;
    private String mSextSeparator;

    protected Interval(T start, T end, String textSeparator, F formater) {
        mStart = start;
        mEnd = end;

        mSextSeparator = textSeparator;
        mFormater = formater;
    }

    public abstract D getDiference();

    public T getEnd() {
        return mEnd;
    }

    public T getStart() {
        return mStart;
    }

    public String getTextSeparator() {
        return mSextSeparator;
    }

    public void setEnd(T end) {
        mEnd = end;
    }

    public void setFormat(F format) {
        mFormater = format;
    }

    public void setStart(T start) {
        mStart = start;
    }

    public void setTextSeparator(String textSeparator) {
        mSextSeparator = textSeparator;
    }

    @Override
    public String toString() {
        // Formats start and end with the current formatter and joins start, separator and end with
        // single spaces. A formatter left null by the constructor or by setFormat makes this
        // throw.
        return String.format("%s %s %s", mFormater.format(getStart()), getTextSeparator(), mFormater.format(getEnd()));
    }
}
