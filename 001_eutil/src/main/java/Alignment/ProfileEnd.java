package Alignment;

import Alignment.Result.ElevResult;

/**
 * Zero-length marker at the end of a profile, with its own elevation and grade.
 */
public class ProfileEnd extends ProfileBase {

    static ProfileBase Factory(String[] fld) {
        ProfileEnd ret = new ProfileEnd();
        ret.fromField(fld);
        return ret;
    }

    public ProfileEnd() {
        super(ProfileType.End);
    }

    @Override
    public ElevResult 高程(double 里程) {
        return new ElevResult(get起始高程(), get起始坡度());
    }
}
