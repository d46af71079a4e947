/*
 * Limits a float to the inclusive range low to high.
 */
package br.com.fentanix.ionvendas.view.animation;

public class ClampUtils {

    static float clamp(float value, float low, float high) {
        return value < low ? low : (value > high ? high : value);
    }
}
