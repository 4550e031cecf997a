// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (the library is not served): told the selected range.
package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Told the selected minimum and maximum each time a thumb moves.
 */
public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
