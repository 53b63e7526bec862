/*
 * Bundles a status code with one record each for grain, greenhouse and aquatic-product sites; the
 * three records are independent and any may be null.
 */
package com.melrenia.android.hznq.domain;

public class FarmSiteData{

    /**
     * Reads 0 when never set; its values are not interpreted here.
     */
    private int status;
    private GrainData grainData;
    private GreenhouseData greenhouseData;
    private AquticproductsData aquticproductsData;
    
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public GrainData getGrainData() {
        return grainData;
    }
    public void setGrainData(GrainData grainData) {
        this.grainData = grainData;
    }
    public GreenhouseData getGreenhouseData() {
        return greenhouseData;
    }
    public void setGreenhouseData(GreenhouseData greenhouseData) {
        this.greenhouseData = greenhouseData;
    }
    public AquticproductsData getAquticproductsData() {
        return aquticproductsData;
    }
    public void setAquticproductsData(AquticproductsData aquticproductsData) {
        this.aquticproductsData = aquticproductsData;
    }
    
	
	
	
}
