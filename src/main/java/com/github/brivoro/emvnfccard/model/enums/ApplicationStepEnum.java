package com.github.brivoro.emvnfccard.model.enums;

import com.github.brivoro.emvnfccard.model.Application;

import java.util.List;

/**
 * How far the reading of an application went, in order.
 */
public enum ApplicationStepEnum {
    /**
     * Declaration order is the progress order; compareTo in isAtLeast depends on it.
     */
    NOT_SELECTED,
    SELECTED,
    READ;

    /**
     * Whether some application reached at least this step.
     */
    public static boolean isAtLeast(final List<Application> applications, final ApplicationStepEnum step) {
        // A null list or a null step counts as not reached.
        if (applications != null) {
            for (Application application : applications) {
                if (application.getStep() != null && application.getStep().compareTo(step) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
