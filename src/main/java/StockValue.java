/**
 * Holds one entry's week and day series, band values and hold values as filled by its setters, for
 * StockGraphWin.newData to read. setWeekValue and setDayValue also derive the point counts wn and
 * dn from the inclusive day and hour ranges.
 */
class StockValue {

    /** Name (ID) of this entry. */
    protected String name="unused";

    protected int year;
    protected int day;
    protected int hour;
    protected int min;

    protected float val;

    protected float wal,wam,wau;
    protected float wbl,wbm,wbu;
    protected float wn,minDay,maxDay;
    protected float dam,dbm,dn;
    protected float minH, maxH;
    protected float mue,sigma;
    protected float minV, maxV;
    protected float currV;
    protected float pph;
    /** contains the user specified hold value
     */
    protected float realHold;
    protected float internalHold;

    protected float cs[][];
    protected float ds[][];
    protected int yg,dg;

    /** creates an entry with the given name and zeroed values
     */
    public StockValue(String tid) {
        name = tid;
        year=day=hour=min=0;
        val=(float)0.0;
    }

    public void setWeekValue(float minA,float maxA,float wal,float wam,float wau,
                            float wbl,float wbm,float wbu,float[][] css,
                            float ygg) {
        this.minDay=minA;
        this.maxDay=maxA;
        this.wal=wal;
        this.wam=wam;
        this.wau=wau;
        this.wbl=wbl;
        this.wbm=wbm;
        this.wbu=wbu;
        this.cs=css;
        // Inclusive count of days, e.g. minDay 1 and maxDay 5 give wn=5.
        wn=maxDay-minDay+1f;
        yg=(int)ygg;
    }

    public void setDayValue(float minA,float maxA,float dam,float dbm,float[][] ds,
                            float dgg,float mue,float sigma) {
        this.minH=minA;
        this.maxH=maxA;
        this.dam=dam;
        this.dbm=dbm;
        this.ds=ds;
        // Inclusive count of hours, e.g. minH 9 and maxH 17 give dn=9.
        dn=maxH-minH+1f;
        dg=(int)dgg;
        this.mue=mue;
        this.sigma=sigma;
    }

    public void setMinMax(float minL,float maxL) {
        minV=minL;
        maxV=maxL;
    }

    public void setCurrValue(float currVal,float pph) {
        this.currV=currVal;
        this.pph=pph;
    }

    public void setHoldValue(float realHold,float internalHold) {
        this.realHold=realHold;
        this.internalHold=internalHold;
    }
}
