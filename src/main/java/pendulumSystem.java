/*
 * Animates a pendulum applet using two off-screen images: bgImage keeps the period axis, the
 * energy-trail dots, the period marks and the gravity/mass bars, while fgImage gets bgImage copied
 * over it and the moving pendulum drawn on top. update draws fgImage below the control panel. The
 * animation thread calls advanced under the applet lock, and advanced steps the pendulum and
 * returns half-periods for plotting. The mouse handlers pause motion so the user can drag the bob,
 * the pivot distance, the gravity arrow or the mass bar, and mouseUp restarts the animation.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextField;

public class pendulumSystem extends Applet implements Runnable {
    int offset = 50;
    Dimension area;
    pendulum P;
    int xmax;
    double gravity=980, mass=1;
    boolean forceFlag=false;
    TextField mouseP;
    Button b;
    Checkbox Cshow;

    Color bgColor=Color.lightGray;
    String rts;
    /**
     * These are button labels that applet parameters of the same names may replace; action matches
     * clicks against these strings, so init replaces them before the buttons are created.
     */
    String[] STR={"Reset", "Pause", "Show", "Resume"};

    Dimension offDimension;
    Image bgImage, fgImage;
    Graphics gb, gf;
    int size=3, size2=2*size, x0, y0, size3=size2;
    double xs, ys;
    private double gravityCst = 0.1, massCst=50;
    double period=0;
    int count=0;
    Thread animThread;

    long startTime=0, lastTime, delay=50, delta;
    boolean running=true, changeLength=false, changeGravity=false,
    changeMass=false, dragging=false, rightButton=false;
    int prevx, prevy, itmp;
    /**
     * Converts radians to degrees for the theta readout.
     */
    double cst=180/Math.PI;                                      //=57.2957795131

    public void init(){
        for(int i=0;i<STR.length;i++)
            if( ((rts=getParameter(STR[i])) != null )
                    ) STR[i] = rts;
        setBackground(bgColor);
        Panel p = new Panel();
        p.add(mouseP=new TextField("0 , 0", 24));
        p.add(new Button(STR[0]));
        p.add(b=new Button(STR[1]));
        p.add(Cshow = new Checkbox(STR[2]));
        add("North", p);

        P = new pendulum(gravity);
        delay=30;
        reset(true);
    }
    public synchronized boolean action(Event e, Object arg){
        if(e.target instanceof Button){
            String cmd=(String)arg;
            if( cmd.equals(STR[0]) ){
                running=true;
                b.setLabel(STR[1]);
                reset(true);
            }else if( cmd.equals(STR[1]) ){
                running=false; b.setLabel(STR[3]);
            }else if( cmd.equals(STR[3])){
                running=true; b.setLabel(STR[1]);
            }
        }else if(e.target==Cshow){ forceFlag=Cshow.getState();}
        return true;
    }

    public void reset(boolean fullFlag){
        area=size();
        area.height -= offset;
        // gf is null only on the first call, so the images and the pivot position x0 are fixed
        // then and reused by later resets.
        if ( gf ==null){// initialize for the first time
            offDimension=area;
            bgImage = createImage(area.width, area.height);
            gb = bgImage.getGraphics();
            fgImage = createImage(area.width, area.height);
            gf = fgImage.getGraphics();
            x0=area.width/2; y0=0;
        }
        xs = x0 + x0/3.;              // coordinates
        ys = area.height*.65;
        xmax = 2 * x0-21;                       // x position of the gravity and mass bars
        // Passing true derives both the length and the angle from the point; for a point 100 px
        // right of the pivot and 173.2 px below it, d=200 and theta=30°.
        setpendulum(xs, ys, true);
        // dynamic
        gravity=980; mass=1;
        size3=size2;
        init_plot();                                    // plot
        start();                                // start draw
    }

    void clearPlot(int ys){
        gb.setColor(bgColor);                        // paint background color
        gb.fillRect(30, ys, area.width-31, area.height-ys-1);
        drawGravity(Color.red);
        gb.setColor(Color.red);
        gb.drawString("K=mv*v/2", 40,area.height-1);
        gb.setColor(Color.blue);
        // The U label sits at the bob's potential-energy height above the bottom, scaled by
        // gravity/980 and mass.
        gb.drawString("U=mgh", 40, area.height-(int)(gravity/980*mass*P.length*(1-Math.cos(P.y[0]))) );
        gf.drawImage(bgImage, 0, 0, this);                    // combine background & foreground
    }

    void setpendulum(double xp, double yp, boolean flag){
        if(flag){                                 // if choose mouse position as input
            double d=Math.sqrt((xp-x0)*(xp-x0)+(yp-y0)*(yp-y0));         // find the length of pendulum
            // The angle is measured from the downward vertical and is positive to the right; ys
            // then becomes the vertical offset from the pivot, since y0 is 0.
            double theta=Math.asin((xp-x0)/d);         // find angle in radians
            P.init(d, theta, 0);            // initial pendulum
            ys=d*Math.cos(theta);
        }else {                               // if choose length as input
            // Keeps the current length, recomputes only the angle from the horizontal offset, and
            // starts with zero angular velocity.
            P.init(Math.asin((xp-x0)/P.length), 0);
        }
    }
    void init_plot() {                             // create the basic image;
        clear();                            // create coordinate
        gb.setColor(Color.red);
        gb.fillOval(x0-size, 0, size2, size2);
        // running is cleared briefly because drawArrow writes labels such as "g" only when not
        // running.
        running=false;
        drawGravity(Color.red);
        drawMass(Color.black);
        running=true;
        drawpendulum(xs, ys, false);                                // draw the pendulum
        gf.drawImage(bgImage, 0, 0, this);                  // combine background & foreground
        repaint();                                        // output
    }

    void drawGravity(Color c){
        int px=xmax, py=0;
        double s= gravityCst*gravity;
        gb.setColor(c);
        // The arrow is 0.1·gravity px long pointing down in screen coordinates, so 98 px at 980,
        // and its tip is what mouseDown tests for grabbing.
        drawArrow(gb, px, py, s, Math.PI/2, "g");
        gb.drawString(String.valueOf(gravity), px-30, py+20);
    }

    void drawMass(Color c){
        int px=xmax, py=area.height/2;
        gb.setColor(c);
        // The bar extends massCst·mass px below mid-height, so 50 px for mass 1.
        py+=(int)(massCst*mass);
        gb.drawLine(px, area.height/2, px, py);
        gb.drawString("m="+String.valueOf(mass), px-30, py+20);
    }
    // draw the pendulum
    void drawpendulum(double xs0,double ys0,boolean flag){
        if(flag) {                             // just put the background picture
            gf.drawImage(bgImage, 0, 0, this);
            return;
        }
        int xc0, yc0;
        xc0=(int)xs0; yc0=(int)ys0;
        double theta0=Math.atan( (xs0-x0)/(ys0-y0));         // find the theta

        double s1=gravityCst*gravity;
        if(dragging){
            gf.setColor(Color.black);
            gf.drawLine(x0, y0, xc0, yc0);
            gf.fillOval(xc0-size, yc0-size, size2, size2);
            drawForce(xc0, yc0, s1, theta0,false);
        }else {
            gb.setColor(Color.red);
            // This kinetic-energy dot uses v = length·omega and m·v²/1960, which is m·v²/2 scaled
            // by 1/980; length 200 with omega 1 puts it about 22 px above the bottom, and it
            // persists in bgImage as a trail.
            int py1=area.height-2-(int)(mass*(P.length*P.length*P.y[1]*P.y[1])/1960.);
            gb.drawLine(xc0, py1, xc0, py1);
            // ys0-y0-length equals -h, the bob's height above its lowest point, so the
            // potential-energy dot rises by (g/980)·m·h px.
            int py2=area.height+(int)(gravity/980*mass*(ys0-y0-P.length))-size;
            gb.setColor(Color.blue);            
            gb.drawLine(xc0, py2, xc0, py2);
            gf.setColor(Color.black);
            gf.drawLine(x0, y0, xc0, yc0);
            gf.fillOval(xc0-size3/2, yc0-size3/2, size3, size3);
            if(forceFlag || !running)drawForce(xc0, yc0, s1, theta0,false);
            gf.setColor(Color.red);
            // The velocity arrow is 0.1·length·omega long along the tangent direction PI-theta0.
            double dd=-0.1*P.length*P.y[1];
            drawArrow(gf, xc0, yc0+1, dd, Math.PI-theta0, "mv");
            gf.setColor(Color.black);
            gf.fillOval(xc0-size, py2-size3, size3, size3);
        }
        repaint();
    }

    // draw force
    void drawForce(int xs1,int ys1,double gravity1,double theta1,boolean eraseFlagN){
        if(!eraseFlagN)gf.setColor(Color.blue);
        else gf.setColor(bgColor);
        // gravity1 arrives as 0.1·gravity, so the mg arrow is 49 px at 980 and mass 1.
        double length=gravity1*(mass/2);
        // show the mg
        drawArrow(gf,xs1,ys1,length,Math.PI/2.,"mg");
        if(!eraseFlagN) gf.setColor(Color.green);
        // mgsin()
        drawArrow(gf,xs1,ys1,length*Math.sin(theta1),Math.PI-theta1,"");
        //mgcos()
        drawArrow(gf,xs1,ys1,length*Math.cos(theta1),Math.PI/2.-theta1,"");
    }

    // draw arrow line
    void drawArrow(Graphics ga, int xbase, int ybase,
    double length, double theta, String st){
        int x,y,x2,y2;
        x = xbase+(int)( length*Math.cos(theta));
        y = ybase+(int)( length*Math.sin(theta));        
        // The arrowhead barbs sit at ±30° from the shaft and are 10% of its length.
        double dd = Math.PI/6.;
        ga.drawLine(xbase, ybase, x, y);
        if(running==false)ga.drawString(st, x, y+10);
        ga.drawLine(x,y,
                     x-(int)( length*0.1*Math.cos(theta+dd) ),
                     y-(int)( length*0.1*Math.sin(theta+dd) )
        );
        ga.drawLine(x,y,
                     x-(int)( length*0.1*Math.cos(theta-dd) ),
                     y-(int)( length*0.1*Math.sin(theta-dd) )
        );
    }

    void  advanced(double deltaT){
        // Copying the background first erases the previous frame's pendulum from fgImage.
        drawpendulum(xs, ys, true);
        period=P.move(deltaT);
        // A positive value means a reversal happened this frame; yp = period·100 px equals the
        // full period times 50, which matches the axis's 50 px per second.
        if(period>0){
            int xp=area.width/2+(int)(P.length*Math.sin(P.theta0));
            int yp=(int)(period*100);
            drawPeriod(true, false, xp, yp);
            count++;
            // The first reversal is skipped for the text because its interval is measured from the
            // release, not between two swings; T is twice the half-period cut to one decimal, so
            // 1.42 shows as 2.8 s.
            if(count>1) drawPeriod(false, false, xp, yp);
        }
        // new coordinates
        xs = x0 + P.xc;
        ys = y0 + P.yc;
        drawpendulum(xs, ys, false);                                   // draw
    }

    void drawPeriod(boolean flagC, boolean flagP, int xp, int yp){
        if(flagC==false){
            gb.setColor(Color.black);
            gb.drawString("N="+String.valueOf(count/2), 40, 20);
            gb.drawString("T="+String.valueOf((float)((int)(period*20)/10.))+" s", 40, 40);
            gb.drawString("L="+String.valueOf((float)((int)(P.length*10)/10.)), 40, 60);
        }else{
            gb.setColor(bgColor);
            gb.fillRect(40,1,55,60);
        }
        if(flagP==false){
            gb.drawOval(xp-1, area.height-yp-1, 2, 2);
            // Each period point is mirrored about the pivot column, because a swing reaches both
            // sides.
            gb.drawOval(2*x0-xp-1, area.height-yp-1, 2, 2);
        }
    }

    public void start(){
        P.setGravity(gravity);
        if(running) drawPeriod(true, true, 0, 0);
        count=0; period=0;
        // A thread is created only if none is running; stop() nulls the field, which ends the loop
        // in run.
        if(animThread==null){
            startTime=lastTime=System.currentTimeMillis();
            animThread = new Thread(this);
            animThread.start();
        }
    }

    public void stop(){animThread=null;}

    public void run() {
        Thread myThread=Thread.currentThread();
        myThread.setPriority(Thread.MIN_PRIORITY);
        while(myThread==animThread){
            // The loop keeps a fixed rate: startTime advances by delay each pass and sleep waits
            // until it, while the real elapsed delta drives the simulation so that simulated time
            // follows wall time even when frames are late.
            delta=System.currentTimeMillis()-lastTime;
            // Locking on the applet keeps the stepping apart from the synchronized mouse and
            // button handlers.
            synchronized(this){ if(running) advanced(delta/1000.); }
            lastTime+=delta;
            startTime +=delay;
            try{
                Thread.sleep(Math.max(0, startTime-System.currentTimeMillis()));
            }catch(InterruptedException e){ break;}
        }
    }

    public boolean mouseMove(Event evt, int x, int y){
        writeText(x,y-offset);
        return true;
    }

    public synchronized boolean mouseDown(Event evt, int x, int y){
        y=y-offset;
        // A click while paused only resumes, and clicks above the drawing area are ignored.
        if(running==false){
            running=true; return true;
        }else if(y<-size) return true;
        if(evt.modifiers==Event.META_MASK) {
            rightButton=true;
            writeText(x, y);
            return true;
        }
        rightButton=false;
        running=false;
        double d=Math.sqrt( (x-x0)*(x-x0)+(y-y0)*(y-y0));
        // Grabbing within size2 px of the pivot enters length-changing mode, and grabbing within 5
        // px of the bar column selects the gravity tip or the mass tip.
        if(d<size2){
            changeLength=true;
        }else if(Math.abs(x-xmax)<5){
            if( Math.abs(y-gravityCst*gravity)<5){
                changeGravity=true;
            }else if(Math.abs(y-area.height/2-massCst*mass)<5){
                changeMass=true;
            }
        }
        drawpendulum(xs, ys, true);
        dragging=true;
        // For gravity or mass edits the bob keeps its position.
        if(changeGravity || changeMass){
        }else{
            xs=x; ys=y;
        }
        drawpendulum(xs, ys, false);
        // The offset is added back because mouseDrag subtracts it.
        mouseDrag(evt, x, y+offset);
        return true;
    }

    boolean validXY(int x, int y){
        // This accepts x only within the pendulum length (at least 10 px) of the pivot and left of
        // the bars.
        if( Math.abs(x-x0)<Math.max(P.length, 10) && x<xmax) return true;
        else return false;
    };

    public boolean mouseDrag(Event evt, int x, int y){
        y=y-offset;
        if(running) return running;
        else if (rightButton) return true;
        else drawpendulum(xs, ys, true);
        if(changeMass && y>area.height/2){
            drawMass(bgColor);
            // Mass equals the drag distance below mid-height divided by 50, so 100 px gives 2, and
            // the bob's diameter grows as sqrt(mass)·6 px, at least 2.
            mass=(y-area.height/2)/massCst;
            size3=(int)Math.max(Math.sqrt(mass)*size2, 2);
            drawMass(Color.black);
        }else if(changeGravity){
            drawGravity(bgColor);
            gravity=y/gravityCst;
            drawGravity(Color.red);
        }else if(validXY(x,y)){
            xs=x;
            if(changeLength){
                ys=y;
                setpendulum(xs, ys, true);
            }else {
                // Without length mode, the bob stays on the circle of the current length below the
                // pivot.
                ys=y0+Math.sqrt(P.length*P.length-(xs-x0)*(xs-x0));
                setpendulum(xs, ys, false);
            }
            writeText(xs, ys);
        }else return true;
        drawpendulum(xs, ys, false);        
        repaint();
        return true;
    }

    public synchronized boolean mouseUp(Event evt, int x, int y){
        y=y-offset;
        if(rightButton) return true;
        // This erases the plot area from the release height down, then redraws the bars on top.
        clearPlot(y);
        drawGravity(Color.red);
        drawMass(Color.black);
        dragging=false;
        if(changeLength){
            gb.setColor(Color.red);
            gb.fillOval(x0-size, 0, size2,size2);
            setpendulum(xs, ys, true);
        }else  if(changeGravity){
            P.setGravity(gravity);
            changeGravity=false;
        }else if(changeMass){changeMass=false;}
        changeLength=false;

        count=0; period=0;
        running=true;
        b.setLabel(STR[1]);
        return true;
    }

    String d2String(double x){
    	// Rounds to one decimal and appends ".0" when the string has no decimal point.
    	String st=String.valueOf((float)(Math.round(x*10)/10.));
    	if(st.indexOf(".")==-1) st=st+".0";
    	return st;
    }
    void writeText(double x, double y){
        if(dragging) mouseP.setText("L="+String.valueOf((float)((int)(P.length*10)/10.))+", angle="
            +String.valueOf((float)((int)(Math.atan((x-x0)/(y-y0))/Math.PI*1800)/10.)));
        else if(Math.abs(x-x0)<P.length){
            // The T value maps the mouse height onto the period axis at 50 px per second, matching
            // the labels drawn in clear.
            mouseP.setText("dx="+String.valueOf(x-x0)+",T="+ String.valueOf((float)((int)((area.height -y)/5.)/10.))+"s, theta="
                            +d2String(cst*Math.asin((x-x0)/P.length)) );
        }
    }

    // draw coordinate
    void clear(){
        gb.setColor(bgColor);
        gb.fillRect(0, 0, area.width, area.height);
        gb.setColor(Color.black);
        gb.drawRect(0, 0, area.width-1, area.height-1);
        int i, j;
        j=5;
        gb.drawLine(j, 0, j, area.height);                        // y
        // Minor ticks are every 10 px, and the labeled major ticks every 50 px count seconds up
        // from the bottom.
        for(i=area.height; i>0; i-=10){
            gb.drawLine(j, i, j+5, i);
        }
        for(i=area.height; i>0; i-=50){
            gb.drawLine(j, i, j+10, i);
            gb.drawString(String.valueOf((area.height-i)/50.), j+10, i);

        }
         gb.drawString("T", j+10, 15);
        clearPlot((int)ys);
     }

    public void paint( Graphics g){update(g);}
    public void update(Graphics g){
        // Drawn at offset, so the image sits below the control panel and matches the offset
        // subtracted from mouse coordinates.
        g.drawImage(fgImage, 0, offset, this);
    }
}
