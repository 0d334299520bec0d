// Integrates dy/dx = derivs(x, y) one classical fourth-order Runge-Kutta step at a time.
abstract class rk4 {
    public double[] y;
    double x;
    /**
     * The scratch arrays are sized by init(), so nextmove() before init() throws a
     * NullPointerException.
     */
    private double[] k1, k2, k3, k4, yt;

    // Sizes the state for n equations; with resetX the independent variable x starts again at 0.
    void init(int n, boolean resetX){
        y = new double[n];
        k1 = new double[n]; k2 = new double[n]; k3 = new double[n]; k4 = new double[n];
        yt = new double[n];
        if(resetX) x = 0;
    }

    public abstract void derivs(double x, double[] y, double[] dydx);

    // Advances y and x by one step of size h.
    void nextmove(double h){
        int n = y.length;
        derivs(x, y, k1);
        for(int i=0; i<n; i++) yt[i] = y[i] + h/2*k1[i];
        derivs(x+h/2, yt, k2);
        for(int i=0; i<n; i++) yt[i] = y[i] + h/2*k2[i];
        derivs(x+h/2, yt, k3);
        // The last stage takes the full step h from the midpoint slope k3.
        for(int i=0; i<n; i++) yt[i] = y[i] + h*k3[i];
        derivs(x+h, yt, k4);
        // Weights 1, 2, 2, 1 over 6 average the four slopes; y changes only here, after all four
        // stages.
        for(int i=0; i<n; i++) y[i] += h/6*(k1[i] + 2*k2[i] + 2*k3[i] + k4[i]);
        x += h;
    }
}
