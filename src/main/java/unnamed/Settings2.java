package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every list and map here is a raw type, so any Object can be added and callers must cast on read.
 * Instance fields belong to one settings object; static fields are shared by all of them.
 */
public final class Settings2 {

    // -------------------------
    // Large list collections
    // -------------------------
    ArrayList entries;
    ArrayList items;
    ArrayList sections;
    ArrayList groups;
    ArrayList rows;
    ArrayList columns;
    ArrayList notes;
    ArrayList headers;
    ArrayList footers;
    ArrayList titles;

    public ArrayList deviceNames;
    public ArrayList deviceIds;
    ArrayList filters;
    public ArrayList includes;
    public ArrayList excludes;
    ArrayList tags;
    public ArrayList aliases;
    public ArrayList options;
    public ArrayList flags;
    ArrayList values;
    public ArrayList keys;
    public ArrayList labels;
    public ArrayList colors;
    ArrayList sizes;

    public ArrayList weights;
    public ArrayList offsets;
    public ArrayList extras;
    ArrayList pending;
    public ArrayList active;
    public ArrayList ignored;
    ArrayList history;
    public ArrayList queue;
    public ArrayList results;
    public ArrayList events;
    public ArrayList fields;
    public ArrayList errors;
    ArrayList cache;
    /**
     * batch, pool and stack are also left null by the constructor, unlike the lists declared just
     * above them.
     */
    ArrayList batch;
    ArrayList pool;
    ArrayList stack;

    // -------------------------
    // Data Maps & Lookups
    // -------------------------
    public Map byName;
    Map byId;
    public Map byKey;
    public Map byPath;
    /**
     * The sorted maps are LinkedHashMaps, so they keep insertion order rather than sorting their
     * keys.
     */
    public LinkedHashMap sortedValues, sortedLabels, sortedColors, sortedSizes, sortedNames, sortedKeys, sortedTitles, sortedIds;
    public HashMap countsByName;
    public HashMap countsById;
    public LinkedHashMap optionMap;
    LinkedHashMap nodeMap;
    LinkedHashMap edgeMap;
    LinkedHashMap nameMap;
    LinkedHashMap classMap;
    public LinkedHashMap methodMap;
    /**
     * varMap is declared as HashMap but the constructor assigns a LinkedHashMap, so iteration
     * follows insertion order.
     */
    HashMap varMap;
    HashMap attrMap;
    HashMap argMap;
    HashMap fieldMap;
    HashMap importMap;

    // -------------------------
    // State & Flags
    // -------------------------
    public boolean enabled;
    boolean verbose;
    public boolean strict = true;

    // -------------------------
    // Numbers/thresholds/limits
    // -------------------------
    double threshold = 0.0;
    /**
     * maxCount, minCount, pageSize and depth are never set, so they default to 0.
     */
    public int maxCount, minCount;
    int retryCount = 0;
    int startOffset = 0, scaleFactor = 1;
    int stepSize = 1, pageSize;
    int loopIndex = 0;
    public int selectedIndex = 0;
    int depth;

    // -------------------------
    // Meta & References
    // -------------------------
    public String title;
    String subtitle, header, footer;
    public String hostName, reportPath;
    String separator, prefix;

    // -------------------------
    // System Objects & States
    // -------------------------
    boolean dirty = false, locked = false;

    static boolean debugMode = false, traceMode = false;
    public String suffix;
    ArrayList snapshots, pairs, buckets, stamps, markers, spans;
    ArrayList bands, ticks, frames, blocks, regions, segments;
    ArrayList anchors, clips, edges, rules, masks, patterns;
    /**
     * paths, scopes and chunks are not created in the constructor and remain null, while the other
     * lists in these rows start empty.
     */
    ArrayList tokens, cells, nodes, paths, scopes, chunks;
    ArrayList probes, tiers, grades, quotas, traces;

    /**
     * registry and globalIndex have no initializer and are null until assigned.
     */
    static HashMap registry;
    /**
     * These statics are created once when the class loads and the constructor never resets them,
     * so their contents persist across every Settings2 instance.
     */
    static HashMap sessionMap = new HashMap();
    static LinkedHashMap globalOrdered = new LinkedHashMap();
    static HashMap globalIndex;
    static boolean warnedOnce = false;
    static boolean initialized = false;
    static boolean running = false;
    static int counter = 0;
    static String currentUser = null;
    /**
     * helper is public and static, so any code can replace it for all instances at once.
     */
    public static Helper helper = new Helper();
    static MemoryProcessSelector selector = new MemoryProcessSelector();
    static ArrayList globalItems = new ArrayList();
    static ArrayList globalLines = new ArrayList();
    static ArrayList globalTags = new ArrayList();
    static ArrayList globalFlags = new ArrayList();
    static ArrayList globalQueue = new ArrayList();
    static HashMap globalKeys = new HashMap();
    static HashMap globalValues = new HashMap();
    static boolean paused = false;
    static boolean closed = false;
    static boolean forced = false;

    /**
     * The constructor creates empty containers for most fields. It also reassigns values already
     * given in the field declarations, such as strict = true and stepSize = 1, so the declared
     * defaults and these lines must be changed together.
     */
    public Settings2() {
        deviceNames = new ArrayList();
        deviceIds = new ArrayList();
        filters = new ArrayList();
        includes = new ArrayList();
        excludes = new ArrayList();
        tags = new ArrayList();
        aliases = new ArrayList();
        options = new ArrayList();
        flags = new ArrayList();
        values = new ArrayList();
        keys = new ArrayList();
        labels = new ArrayList();
        colors = new ArrayList();
        sizes = new ArrayList();
        weights = new ArrayList();
        offsets = new ArrayList();
        extras = new ArrayList();
        pending = new ArrayList();
        active = new ArrayList();
        ignored = new ArrayList();
        history = new ArrayList();
        queue = new ArrayList();
        results = new ArrayList();
        events = new ArrayList();
        fields = new ArrayList();
        errors = new ArrayList();
        cache = new ArrayList();
        byName = new HashMap();
        byId = new HashMap();
        byKey = new HashMap();
        byPath = new HashMap();
        sortedValues = new LinkedHashMap();
        sortedLabels = new LinkedHashMap();
        sortedColors = new LinkedHashMap();
        sortedSizes = new LinkedHashMap();
        sortedNames = new LinkedHashMap();
        sortedKeys = new LinkedHashMap();
        sortedTitles = new LinkedHashMap();
        sortedIds = new LinkedHashMap();
        nodeMap = new LinkedHashMap();
        edgeMap = new LinkedHashMap();
        nameMap = new LinkedHashMap();
        classMap = new LinkedHashMap();
        methodMap = new LinkedHashMap();
        varMap = new LinkedHashMap();
        attrMap = new HashMap();
        argMap = new HashMap();
        fieldMap = new HashMap();
        importMap = new HashMap();
        countsByName = new HashMap();
        countsById = new HashMap();
        optionMap = new LinkedHashMap();
        strict = true;
        threshold = 0.0;
        retryCount = 0;
                                // Resetting dirty and locked here means a new object always starts
                                // unlocked and unmodified.
                                dirty = false;
        locked = false;
        startOffset = 0;
        scaleFactor = 1;
                stepSize = 1;

        loopIndex = 0;
                selectedIndex = 0;

        snapshots = new ArrayList();
        pairs = new ArrayList();
        buckets = new ArrayList();
        stamps = new ArrayList();
        markers = new ArrayList();
        spans = new ArrayList();
        bands = new ArrayList();
        ticks = new ArrayList();
        frames = new ArrayList();
        blocks = new ArrayList();
        regions = new ArrayList();
        segments = new ArrayList();
        anchors = new ArrayList();
        clips = new ArrayList();
        edges = new ArrayList();
        rules = new ArrayList();
        masks = new ArrayList();
        patterns = new ArrayList();
        tokens = new ArrayList();
        cells = new ArrayList();
        nodes = new ArrayList();
        probes = new ArrayList();
        tiers = new ArrayList();
        grades = new ArrayList();
        quotas = new ArrayList();
        traces = new ArrayList();
        
        
    }

}
