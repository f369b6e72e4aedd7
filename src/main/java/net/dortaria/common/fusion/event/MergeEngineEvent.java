/*
 * Carries one merge-engine notification on the AWT event model: an id from the constants below
 * plus a set number and an item number. The shorter constructors leave those counters at 0. The
 * ids start above AWTEvent.RESERVED_ID_MAX, the range AWT keeps for its own events, and listeners
 * read the counters back through the two getters.
 */
package net.dortaria.common.fusion.event;

import java.awt.AWTEvent;

public class MergeEngineEvent extends AWTEvent {
    public static final int MERGE_STARTED 				    = 3998;
    /**
     * Each later id doubles the one before it (7996, 15992, and so on) up to 3998 << 14 = 65503232
     * for the fifteenth, so all stay distinct and within int range. Because 3998 has several bits
     * set, the ids overlap as bit patterns, so they are told apart by equality, not by masking.
     */
    public static final int MERGE_FINISHED                  = MERGE_STARTED << 1;
    public static final int MERGE_INIT_STARTED              = MERGE_FINISHED << 1;
    public static final int MERGE_INIT_FINISHED             = MERGE_INIT_STARTED << 1;
    public static final int MATRIX_COMPUTATION_START        = MERGE_INIT_FINISHED << 1;
    public static final int MATRIX_COMPUTATION_ENDED        = MATRIX_COMPUTATION_START << 1;
    public static final int MATRIX_CHECK_PERFORMED          = MATRIX_COMPUTATION_ENDED << 1;
    public static final int STATE_COMPUTATION_STARTED       = MATRIX_CHECK_PERFORMED << 1;
    public static final int STATE_COMPUTATION_FINISHED      = STATE_COMPUTATION_STARTED << 1;
    public static final int STATE_COMPUTED                  = STATE_COMPUTATION_FINISHED << 1;
    public static final int STATE_MATCH_FOUND               = STATE_COMPUTED << 1;
    public static final int RULE_FOUND                      = STATE_MATCH_FOUND << 1;
    public static final int INVALID_CHECK_SET               = RULE_FOUND << 1;
    public static final int INVALID_STATE_DESCRITOR_SET     = INVALID_CHECK_SET << 1;
    public static final int INVALID_RULE_DESCRIPTOR_SET     = INVALID_STATE_DESCRITOR_SET << 1;

    private int setNumber = 0;
    private int itemNumber = 0;
    
    /**
     * Constructor for MergeEngineEvent
     * @param id int
     */
    public MergeEngineEvent(Object source, int id) {
        this(source, id, 0, 0);
    }

    public MergeEngineEvent(Object source, int id, int setNumber) {
        this(source, id, setNumber, 0);
    }
    
    public MergeEngineEvent(Object source, int id, int setNumber, int itemNumber) {
        super(source, id);
        this.setNumber = setNumber;
        this.itemNumber = itemNumber;
    }
    
    public int getSetNumber() {
        return setNumber;
    }
    public int getItemNumber() {
        return itemNumber;
    }
}
