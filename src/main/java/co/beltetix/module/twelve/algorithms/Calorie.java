/*
 * Holds one activity's calorie total and duration and derives a per-minute rate from them;
 * instances are ordered by that rate, so calcuatepermin must run before sorting.
 */
package co.beltetix.module.twelve.algorithms;

public class Calorie implements Comparable <Calorie>{
    private Float permin;
    private float calorie;
    private int time;

    public Calorie(){}
    
    public void setCalorie(float cal){calorie=cal;}

    public void setTime(int tim){time=tim;}

    public float getCalorie(){return calorie;}

    public int getTime(){return time;}

    /**
     * Float division, so a zero time gives an infinite or NaN rate rather than an exception.
     */
    public void calcuatepermin(){
        permin = calorie/time;
    }

    public Float getPermin(){return permin;}

    public int compareTo(Calorie other) {
        return this.permin.compareTo(other.permin);
    }
}
