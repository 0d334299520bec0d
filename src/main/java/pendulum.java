/**
 * Simulates a simple pendulum whose state is the angle in y[0] and the angular velocity in y[1],
 * with derivs giving theta' = omega and omega' = K·sin(theta). init sets the state and length,
 * then calls setGravity so that K = -g/length matches them. move splits each frame into cnt
 * substeps and times the gaps between sign changes of omega to measure half-periods. xc and yc
 * give the bob's offset from the pivot for drawing.
 */
class pendulum extends rk4 {
    public double length, energy;
    public double theta0;
    private double g, K;
    double xc, yc;
    int cnt=50, sign, sign2;
    double period, period2;

    // set system parameter
    void setGravity(double g){
        this.g=g;
        // K is the only constant derivs uses, so it must be recomputed whenever g or length
        // changes; for example, g=980 and length=200 give K=-4.9.
        K = -g/length;
        energy = g*length*(1-Math.cos(y[0]));
    };
    void init(double theta, double omega) { init(length, theta, omega); }
    void init(double length0, double theta, double omega){
        // set initial theta and omega
        theta0=y[0] = theta;
        y[1] = omega;
        // set pendulum length
        length = length0;
        setGravity(g);
        // bob coordinates relative to the pivot
        xc = length * Math.sin(y[0]);
        yc = length * Math.cos(y[0]);
        period = 0;
        if(y[1]>0) sign = 1;
        else sign=-1;
        sign2=sign;
    }
    public void derivs( double x, double[] y, double[] dydx){
	dydx[0] = y[1];
	dydx[1] = K*Math.sin(y[0]);
    }
    /**
     * Returns the elapsed time between the last two reversals (a half-period) if omega changed
     * sign during this call, otherwise the negated time since the last reversal; with deltaT=0.05
     * and cnt=50, each substep is 0.001.
     */
    public double move(double deltaT){
        period2 = 0;
        double dT = deltaT / cnt;
        for(int i=0; i<cnt; i++){
            period += dT;
            nextmove(dT);
            if(y[1]>0) sign = 1;
            else sign=-1;
            if(sign !=sign2){
                period2=period;
                sign2=sign;
                period = 0;
            }
        }
        xc = length * Math.sin(y[0]);
        yc = length * Math.cos(y[0]);
        if(period2>0) return period2;
        else return -period;
    }
    pendulum(double gravity){
        init(2, true);
        g=gravity;
    }
}
