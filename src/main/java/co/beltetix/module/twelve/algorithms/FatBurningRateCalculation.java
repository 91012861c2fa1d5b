/*
 * Maps an RQ value to a percentage and a High, Average or Low label, both kept in fields for the
 * getters.
 */
package co.beltetix.module.twelve.algorithms;

public class FatBurningRateCalculation {

    private float percentage;
    private String rate="";

    public FatBurningRateCalculation(){}

    public void CalculateFatBurningRate(float RQ){
        // RQ 0.7 gives 1.0 (High), 0.85 gives 0.5 (Average), and 0.95 gives about 0.167 (Low).
        percentage = (float)((1-RQ)/0.3);
        if(percentage>0.83){
            setRate("High");
        }
        else if(0.83>=percentage && percentage>0.17){
            setRate("Average");
        }
        else{
            setRate("Low");
        }
    }

    public String getRate(){return rate;}

    private void setRate(String rate_in){
        rate = rate_in;
    }

    public float getPercentage(){return percentage;}
}
