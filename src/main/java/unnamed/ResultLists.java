package unnamed;

import java.util.ArrayList;

/**
 * This class groups outcome lists. Nothing stops one item from appearing in several of them, such
 * as both passed and failures.
 */
public final class ResultLists {

    public ArrayList items;
    public ArrayList results;
    public ArrayList failures;
    public ArrayList warnings;
    ArrayList pending;
    ArrayList skipped;
    public ArrayList passed;
    public ArrayList summaries;
    
    /**
     * All eight lists start empty and never null.
     */
    public ResultLists() {
        // Initialize all containers
        this.items = new ArrayList();
        this.results = new ArrayList();
        this.failures = new ArrayList();
        this.warnings = new ArrayList();
        this.pending = new ArrayList();
        this.skipped = new ArrayList();
        this.passed = new ArrayList();
        this.summaries = new ArrayList();
    }
}
