package co.beltetix.module.eleven.reerq;

/**
 * This class checks that the value of the REr is between parameters for each group,
 * See the Harris & Benedict.
 */
public class ReeCheckValue {

    /**
     * Both limits stay 0 until CalculateReeHarrisBenedict runs.
     */
    private float Ree_upper;        // Upper limit value of the REr
    private float Ree_lower;        // Lower limit value of the REr

    /**
     * This method calculates the limits to validate the
     * equation Harris Benedict.
     * @param weight : User weight
     * @param height : Height User
     * @param age : User age
     * @param gender : Gender user
     */
    public void CalculateReeHarrisBenedict(float weight,float height,int age,String gender){

        float ree_refrence;



        // A null gender throws. Any string other than exactly "male" selects the female equation.
        if (gender.equals("male")) {
            ree_refrence = getHarrisBenedictEq(weight, height, age,true);
        }
        else {
            ree_refrence =   getHarrisBenedictEq(weight, height, age,false);
        }


        // The window is ±600 around the reference. Example: 1654.7 gives 1054.7 to 2254.7.
        Ree_lower= ree_refrence-600; //lower margin of classification
        Ree_upper = ree_refrence+600; //upper margin of classification



    }

    /**
     *  This is the Formula Harris and Benedict
     * @param weight : User weight
     * @param height : Height User
     * @param age : User age
     * @param genderOption : Is the gender of the user female (false) or male (true)
     */
    public float getHarrisBenedictEq(float weight, float height, int age,boolean genderOption){
        // Example for a male of 64 kg, 175 cm and 25 years: 66.5 + 883.2 + 875 - 170 = 1654.7.
        if(genderOption){
            return  (float) (66.5 + ( 13.8 * weight ) + ( 5 * height ) - ( 6.8 * age ));
        }
        else{
            return  (float) (655.1 + ( 9.6 * weight ) + ( 1.8 * height ) - ( 4.7 * age ));
        }



    }
    /**
     *
     * @return Lower margin of the expected REE
     */
    public float getRee_lower(){
        return Ree_lower;
    }

    /**
     *
     * @return Upper margin of the expected REE
     */
    public float getRee_upper(){
        return Ree_upper;
    }


}
