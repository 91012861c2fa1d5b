/*
 * An empty class with no fields or methods of its own.
 */
package co.beltetix.module.nine.absorbcalc;

public class SavePressureDataFile {
}
