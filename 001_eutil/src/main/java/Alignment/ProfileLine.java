/*
 * A straight grade line: elevation changes linearly with chainage at the start grade, and the
 * returned grade stays constant along the element.
 */
package Alignment;

import Alignment.Result.ElevResult;

/**
 * 坡度線
 */
public class ProfileLine extends ProfileBase {

    static ProfileBase Factory(String[] fld) {
        ProfileLine ret = new ProfileLine();
        ret.fromField(fld);
        return ret;
    }

    /**
     * 坡度線
     */
    public ProfileLine() {
        super(ProfileType.Line);
    }

    @Override
    public ElevResult 高程(double 里程) {
        // Example: start elevation 100 at chainage 1000 and grade 0.02 give 100 + 0.02 × 50 = 101
        // at chainage 1050.
        return new ElevResult(get起始高程() + get起始坡度() * (里程 - get起始里程()), get起始坡度());
    }
}
