package co.beltetix.module.twelve.algorithms;

public class EstimatedREECalculation {

    private double ReeEstimate;


    public EstimatedREECalculation(){
        this.ReeEstimate = 0.0;
    }

    //male:1
    public void calculateEstimatedREE(int sex, int age, Double height, Double weight){
        // Any sex value other than 1 uses the female coefficients.
        if(sex==1) this.ReeEstimate = 66.5 + 13.8*weight + 5.0*height -6.8*age;
        else this.ReeEstimate = 655.1 + 9.6*weight + 1.8*height - 4.7*age;
    }

    public double getReeEstimate(){
        return ReeEstimate;
    }


    /**
     * Compare the REE with the estimated REE.
     * @return -1 if more than 10% below the estimate, 0 if within 10%, 1 otherwise
     */
    public int GetFeedback(double ree, double reeEstimate){
        int feedback;
        // Both 10% bounds count as 0. For REE 1800 against an estimate of 1600, the difference is
        // 0.125, which gives 1.
        double difference = (ree-reeEstimate)/reeEstimate;

        if(difference<-0.1) feedback = -1;
        else if(difference<=0.1) feedback = 0;
        else feedback = 1;
        return feedback;
    }

}
