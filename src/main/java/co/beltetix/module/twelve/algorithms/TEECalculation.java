/*
 * Turns a resting energy value into a total by multiplying it by a factor picked from the
 * lifestyle and gender codes, then stores it in a static field that getTee reads. The field is
 * shared by all instances, so getTee returns the latest getTEE result from any of them.
 */
package co.beltetix.module.twelve.algorithms;

public class TEECalculation {

    private static int Tee;

    public void getTEE(int LifeStyleFactor, int Gender, int REE) {
        int TEE = 0;
        // Codes 1 to 4 each pick a multiplier pair, and any other code reuses the pair for 1;
        // gender 2 takes the lower multiplier.
        if (LifeStyleFactor == 1) {
            if (Gender == 2) {
                // Example: REE 1500 gives 1768.5, which the cast truncates to 1768.
                TEE = (int) (REE * 1.179);
            } else {
                TEE = (int) (REE * 1.274);
            }
        } else if (LifeStyleFactor == 2) {
            if (Gender == 2) {
                TEE = (int) (REE * 1.273);
            } else {
                TEE = (int) (REE * 1.378);
            }
        } else if (LifeStyleFactor == 3) {
            if (Gender == 2) {
                TEE = (int) (REE * 1.3665);
            } else {
                TEE = (int) (REE * 1.482);
            }
        } else if (LifeStyleFactor == 4) {
            if (Gender == 2) {
                TEE = (int) (REE * 1.46);
            } else {
                TEE = (int) (REE * 1.578);
            }
        } else {
            if (Gender == 2) {
                TEE = (int) (REE * 1.179);
            } else {
                TEE = (int) (REE * 1.274);
            }
        }

        // Clamp the result to the range 600..10000.
        if (TEE >= 10000) {
            TEE = 10000;
        } else if (TEE <= 600) {
            TEE = 600;
        }
        setTee(TEE);
    }

    public static int getTee() {
        return Tee;
    }

    public static void setTee(int tee) {
        Tee = tee;
    }

}
