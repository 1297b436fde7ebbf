package unnamed;

import java.util.ArrayList;

/**
 * This class holds only list fields, each holding raw Objects, with no methods to keep them in
 * step with one another.
 */
public final class ItemLists {

    ArrayList names;
    ArrayList values;
    ArrayList keys;
    ArrayList colors;
    ArrayList sizes;
    ArrayList weights;
    ArrayList labels;
    ArrayList flags;
    ArrayList tags;
    ArrayList types;
    ArrayList ids;
    ArrayList paths;
    ArrayList groups;
    public ArrayList headers;
    public ArrayList footers;
    public ArrayList rows;
    ArrayList cells;
    ArrayList lines;
    ArrayList points;
    ArrayList dates;
    ArrayList marks;
    public ArrayList bars;
    public ArrayList ticks;
    public ArrayList series;
    public ArrayList legends;
    public ArrayList titles;
    public ArrayList extras;
    public ArrayList notes;
    public ArrayList errors;
    
    /**
     * Every list is created empty and none is left null, so callers can add or iterate at once.
     * Lists with the same index have no enforced link; keeping their sizes equal is up to the
     * callers.
     */
    public ItemLists() {
        // Initialize all containers
        this.names = new ArrayList();
        this.values = new ArrayList();
        this.keys = new ArrayList();
        this.colors = new ArrayList();
        this.sizes = new ArrayList();
        this.weights = new ArrayList();
        this.labels = new ArrayList();
        this.flags = new ArrayList();
        this.tags = new ArrayList();
        this.types = new ArrayList();
        this.ids = new ArrayList();
        this.paths = new ArrayList();
        this.groups = new ArrayList();
        this.headers = new ArrayList();
        this.footers = new ArrayList();
        this.rows = new ArrayList();
        this.cells = new ArrayList();
        this.lines = new ArrayList();
        this.points = new ArrayList();
        this.dates = new ArrayList();
        this.marks = new ArrayList();
        this.bars = new ArrayList();
        this.ticks = new ArrayList();
        this.series = new ArrayList();
        this.legends = new ArrayList();
        this.titles = new ArrayList();
        this.extras = new ArrayList();
        this.notes = new ArrayList();
        this.errors = new ArrayList();
    }   
}
