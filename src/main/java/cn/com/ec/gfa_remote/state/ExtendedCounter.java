/*
 * Adds two step values to QuintCounter; reset clears the five counts first, then both steps. Left
 * non-final so FlagState can extend it and chain its own reset.
 */
package cn.com.ec.gfa_remote.state;

public class ExtendedCounter  extends QuintCounter{

    private int stepA;

    private int stepB;
    
    /**
     * 重置
     */
    @Override
	public void reset() {
        super.reset();
        stepA = 0;
        stepB = 0;
    }

    /**
     * 获取步长A
     */
    public final int getStepA() {
        return stepA;
    }

    /**
     * 设置步长A
     *
     * @param value 步长A
     */
    public final void setStepA(int value) {
        stepA = value;
    }

    /**
     * 获取步长B
     */
    public final int getStepB() {
        return stepB;
    }

    /**
     * 设置步长B
     *
     * @param value 步长B
     */
    public final void setStepB(int value) {
        stepB = value;
    }
}
