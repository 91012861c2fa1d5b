/*
 * Returns one eighth of the given Tee, also kept in energy.
 */
package co.beltetix.module.twelve.algorithms;

public class ThermogenicEnergy {
    private Float energy;
    
    public float CalculateEnergy(float Tee){
        energy=(float)(Tee*0.125);
        return energy;
    }
}
