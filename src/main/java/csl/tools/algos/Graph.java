package csl.tools.algos;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 *  A class to represent a power topology.
 */
public class Graph {

    /**
     * The vertices for this graph.
     */
    List<Vertex> vertices = new Vector<Vertex>();
    /**
     * The edges for this graph.
     */
    List<Edge> edges = new Vector<Edge>();
    /**
     * Support for easy access to an edge adjacent to a vertex.
     */
    Hashtable<Vertex,List<Edge>> vertex2edges = new Hashtable<Vertex,List<Edge>>();

    /**
     * Support for easy access to edges adjacent to two vertices.
     */
    Hashtable<Vertex,Hashtable<Vertex,Edge>> vertex2vertex2edge = 
            new Hashtable<Vertex,Hashtable<Vertex,Edge>>();

    /**
     * The graph name
     */
    private String name;

    /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices.  No properties.
     * @return The Small graph
     */
    public static Graph smallGraph() {
        Graph g = new Graph("Small Graph");
        Vertex solarPanel, windTurb, laptop, cellPhone, battery;
        g.addVertex( solarPanel = new Vertex("Solar Panel", 0, false) );
        g.addVertex( windTurb = new Vertex("Wind Turbine", 1, false) );
        g.addVertex( laptop = new Vertex("Laptop", 2, true) );
        g.addVertex( cellPhone = new Vertex("Cell Phone", 3, false) );
        g.addVertex( battery = new Vertex("Battery", 4, true) );
        g.setEdge(solarPanel, cellPhone, new Edge(10));
        g.setEdge(windTurb, battery, new Edge(8));
        g.setEdge(battery, laptop, new Edge(5));
        g.setEdge(laptop, cellPhone, new Edge(2));
        return g;
    }
    
    /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices.  No properties.
     * @return The Medium graph
     */
    public static Graph mediumGraph() {
        Graph g = new Graph("Medium Graph");
        Vertex solarPanel1, solarPanel2, windTurb, laptop, cellPhone, battery;
        g.addVertex( solarPanel1 = new Vertex("Sol1", 0, false) );
        g.addVertex( solarPanel2 = new Vertex("Sol2", 0, false) );
        g.addVertex( windTurb = new Vertex("Wind", 1, false) );
        g.addVertex( laptop = new Vertex("Laptop", 2, true) );
        g.addVertex( cellPhone = new Vertex("Cell", 3, false) );
        g.addVertex( battery = new Vertex("Batt", 4, true) );
        g.setEdge(solarPanel1, cellPhone, new Edge(10));
        g.setEdge(solarPanel2, cellPhone, new Edge(5));
        g.setEdge(solarPanel2, laptop, new Edge(10));
        g.setEdge(windTurb, battery, new Edge(8));
        g.setEdge(battery, laptop, new Edge(5));
        g.setEdge(laptop, cellPhone, new Edge(2));
        return g;
    }
    
    /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices.
     * @return The Long graph
     */
    public static Graph longGraph() {
        Graph g = new Graph("Long Graph");
        Vertex solarPanel1, solarPanel2, windTurb, laptop, cellPhone, pda, mp3, battery;
        g.addVertex( solarPanel1 = new Vertex("Sol1","solar.jpg", 0, false) );
        g.addVertex( solarPanel2 = new Vertex("Sol2","solar.jpg", 0, false) );
        g.addVertex( windTurb = new Vertex("Wind","wind.jpg", 1, false) );
        g.addVertex( laptop = new Vertex("Laptop","laptop.jpg", 2, true) );
        g.addVertex( cellPhone = new Vertex("Cell","cellphone.jpg", 3, false) );
        g.addVertex( pda = new Vertex("PDA","pda.jpg", 2, false) );
        g.addVertex( mp3 = new Vertex("MP3","mp3.jpg", 3, false) );
        g.addVertex( battery = new Vertex("Batt","battery.bmp", 4, true) );
        g.setEdge(solarPanel1, cellPhone, new Edge(7));
        g.setEdge(solarPanel1, pda, new Edge(3));
        g.setEdge(solarPanel2, cellPhone, new Edge(5));
        g.setEdge(solarPanel2, laptop, new Edge(500));
        g.setEdge(windTurb, battery, new Edge(8));
        g.setEdge(battery, laptop, new Edge(5));
        g.setEdge(battery, mp3, new Edge(7));
        g.setEdge(laptop, cellPhone, new Edge(2));
        g.setEdge(laptop, pda, new Edge(2));
        g.setEdge(laptop, mp3, new Edge(2));
        return g;
    }
    
    /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices, but the edge costs
     * come from a Properties object.
     * @param p the Properties object containing edge values
     * @return The Long graph
     */
    public static Graph longGraph(Properties p) {
        Graph g = new Graph("Long Graph");
        Vertex solarPanel1, solarPanel2, windTurb, laptop, cellPhone, pda, mp3, battery;
        g.addVertex( solarPanel1 = new Vertex("Sol1","solar.jpg", 0, false) );
        g.addVertex( solarPanel2 = new Vertex("Sol2","solar.jpg", 0, false) );
        g.addVertex( windTurb = new Vertex("Wind","wind.jpg", 1, false) );
        g.addVertex( laptop = new Vertex("Laptop","laptop.jpg", 2, true) );
        g.addVertex( cellPhone = new Vertex("Cell","cellphone.jpg", 3, false) );
        g.addVertex( pda = new Vertex("PDA","pda.jpg", 2, false) );
        g.addVertex( mp3 = new Vertex("MP3","mp3.jpg", 3, false) );
        g.addVertex( battery = new Vertex("Batt","battery.bmp", 4, true) );
        
        g.setEdge(solarPanel1, cellPhone, new Edge(edgeValueFor(solarPanel1, cellPhone, p)));
        g.setEdge(solarPanel1, pda, new Edge(edgeValueFor(solarPanel1, pda, p)));
        g.setEdge(solarPanel2, cellPhone, new Edge(edgeValueFor(solarPanel2, cellPhone, p)));
        g.setEdge(solarPanel2, laptop, new Edge(edgeValueFor(solarPanel2, laptop, p)));
        g.setEdge(windTurb, battery, new Edge(edgeValueFor(windTurb, battery, p)));
        g.setEdge(battery, laptop, new Edge(edgeValueFor(battery, laptop, p)));
        g.setEdge(battery, mp3, new Edge(edgeValueFor(battery, mp3, p)));
        g.setEdge(laptop, cellPhone, new Edge(edgeValueFor(laptop, cellPhone, p)));
        g.setEdge(laptop, pda, new Edge(edgeValueFor(laptop, pda, p)));
        g.setEdge(laptop, mp3, new Edge(edgeValueFor(laptop, mp3, p)));
        return g;
    }
    
    /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices, but the edge costs
     * come from a Properties object.
     * @param p the Properties object containing edge values
     * @return The first Demo graph
     */
    public static Graph demoGraph1(Properties p) {
        Graph g = new Graph("Demo Graph 1");
        Vertex solarPanel, fuelCell, windTurb, laptop, pda, mp3;
        g.addVertex(solarPanel = new Vertex("Sol1", "solar.jpg", 0, false));
        g.addVertex(fuelCell = new Vertex("FuelCell", "battery.bmp", 0, false));
        g.addVertex(windTurb = new Vertex("Wind", "wind.jpg", 1, false));
        g.addVertex(laptop = new Vertex("Laptop", "laptop.jpg", 2, true));
        g.addVertex(pda = new Vertex("PDA", "pda.jpg", 2, false));
        g.addVertex(mp3 = new Vertex("MP3", "mp3.jpg", 3, false));
        g.setEdge(solarPanel, pda, new Edge(edgeValueFor(solarPanel, pda, p)));
        g.setEdge(fuelCell, laptop, new Edge(edgeValueFor(fuelCell, laptop, p)));
        g.setEdge(windTurb, mp3, new Edge(edgeValueFor(windTurb, mp3, p)));
        return g;
    }
    
   /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices, but the edge costs
     * come from a Properties object.
     * @param p the Properties object containing edge values
     * @return The second Demo graph
     */
    public static Graph demoGraph2(Properties p) {
        Graph g = new Graph("Demo Graph 2");
        Vertex solarPanel, fuelCell, windTurb, laptop, pda, mp3, flyWheel;
        g.addVertex(solarPanel = new Vertex("Sol1", "solar.jpg", 0, false));
        g.addVertex(fuelCell = new Vertex("FuelCell", "battery.bmp", 0, false));
        g.addVertex(windTurb = new Vertex("Wind", "wind.jpg", 1, false));
        g.addVertex(laptop = new Vertex("Laptop", "laptop.jpg", 2, true));
        g.addVertex(pda = new Vertex("PDA", "pda.jpg", 2, false));
        g.addVertex(mp3 = new Vertex("MP3", "mp3.jpg", 3, false));
        g.addVertex(flyWheel = new Vertex("FlyWheel", "flywheel.jpg", 4, true));
        g.setEdge(solarPanel, pda, new Edge(edgeValueFor(solarPanel, pda, p)));
        g.setEdge(fuelCell, laptop, new Edge(edgeValueFor(fuelCell, laptop, p)));
        g.setEdge(windTurb, flyWheel, new Edge(edgeValueFor(windTurb, flyWheel, p)));
        g.setEdge(flyWheel, mp3, new Edge(edgeValueFor(flyWheel, mp3, p)));
        g.setEdge(laptop, pda, new Edge(edgeValueFor(laptop, pda, p)));
        g.setEdge(laptop, mp3, new Edge(edgeValueFor(laptop, mp3, p)));
        return g;
    }
    
    /**
     * The graph itself is <i>not</i> computed here.
     * Just its edges and vertices, but the edge costs
     * come from a Properties object.
     * @param p the Properties object containing edge values
     * @return The third Demo graph
     */
    public static Graph demoGraph3(Properties p) {
        Graph g = new Graph("Demo Graph 3");
        Vertex solarPanel, fuelCell, windTurb, laptop, cellPhone, pda, mp3, flyWheel;
        g.addVertex(solarPanel = new Vertex("Sol", "solar.jpg", 0, false));
        g.addVertex(fuelCell = new Vertex("FuelCell", "battery.bmp", 0, false));
        g.addVertex(windTurb = new Vertex("Wind", "wind.jpg", 1, false));
        g.addVertex(laptop = new Vertex("Laptop", "laptop.jpg", 2, true));
        g.addVertex(cellPhone = new Vertex("Cell", "cellphone.jpg", 3, false));
        g.addVertex(pda = new Vertex("PDA", "pda.jpg", 2, false));
        g.addVertex(mp3 = new Vertex("MP3", "mp3.jpg", 3, false));
        g.addVertex(flyWheel = new Vertex("FlyWheel", "flywheel.jpg", 4, true));
        g.setEdge(solarPanel, cellPhone, new Edge(edgeValueFor(solarPanel, cellPhone, p)));
        g.setEdge(solarPanel, pda, new Edge(edgeValueFor(solarPanel, pda, p)));
        g.setEdge(fuelCell, cellPhone, new Edge(edgeValueFor(fuelCell, cellPhone, p)));
        g.setEdge(fuelCell, laptop, new Edge(edgeValueFor(fuelCell, laptop, p)));
        g.setEdge(windTurb, flyWheel, new Edge(edgeValueFor(windTurb, flyWheel, p)));
        g.setEdge(flyWheel, laptop, new Edge(edgeValueFor(flyWheel, laptop, p)));
        g.setEdge(flyWheel, mp3, new Edge(edgeValueFor(flyWheel, mp3, p)));
        g.setEdge(laptop, cellPhone, new Edge(edgeValueFor(laptop, cellPhone, p)));
        g.setEdge(laptop, mp3, new Edge(edgeValueFor(laptop, mp3, p)));
        return g;
    }
    
    /**
     * Take the value for an edge from the Properties. 
     * @param from The From vertex
     * @param to The To vertex
     * @param p The Properties where the edge-cost is stored
     * @return the value of the edge
     */
    private static double edgeValueFor(Vertex from, Vertex to, Properties p) {
        // A null Properties gives every edge a cost of 0.0, which is how demoGraph(String) builds
        // graphs without costs.
        if (p == null) return 0.0;
        // Keys are ignored. Each value must read "From-To-Cost", for example "Sol1-PDA-3.5" giving
        // 3.5 for Sol1 to PDA. Names are matched ignoring case. Every value needs at least two '-'
        // separators, and a vertex name containing '-' cannot match.
        Enumeration names = p.propertyNames();
        while(names.hasMoreElements()) {
            String s = p.getProperty((String) names.nextElement());
            String[] ss = s.split("-");
            if (ss[0].equalsIgnoreCase(from.name)) {
                // The first match in enumeration order wins. Properties does not define that
                // order, so two values for the same pair give either cost.
                if (ss[1].equalsIgnoreCase(to.name)) return Double.parseDouble(ss[2]);
            }
        }
        // An unlisted pair gets cost 0.0 rather than no edge; the edge is still created.
        return 0.0;
    }
    
    /**
     * This is the large graph. A synthetic graph.
     * @return the graph with more than 6 vertices.
     */
    public static Graph largeGraph() {
        Graph g = new Graph("Large Graph");
        Vertex s1, s2, s3, d1, d2, d3, d4, d5, d6, d7, d8, d9;
        g.addVertex( s1 = new Vertex("S1",0) );
        g.addVertex( s2 = new Vertex("S2",1) );
        g.addVertex( s3 = new Vertex("S3",1) );
        g.addVertex( d1 = new Vertex("D1",2) );
        g.addVertex( d2 = new Vertex("D2",3) );
        g.addVertex( d3 = new Vertex("D3",4) );
        g.addVertex( d4 = new Vertex("D4",2) );
        g.addVertex( d5 = new Vertex("D5",3) );
        g.addVertex( d6 = new Vertex("D6",4) );
        g.addVertex( d7 = new Vertex("D7",2) );
        g.addVertex( d8 = new Vertex("D8",3) );
        g.addVertex( d9 = new Vertex("D9",4) );
        
        g.setEdge(s1, d1, new Edge(1));
        g.setEdge(s1, d2, new Edge(1));
        g.setEdge(s1, d3, new Edge(1));
        g.setEdge(s1, d4, new Edge(20));
        g.setEdge(s1, d5, new Edge(20));
        g.setEdge(d1, d3, new Edge(1));
        
        g.setEdge(s2, d1, new Edge(30));
        g.setEdge(s2, d2, new Edge(30));
        g.setEdge(s2, d3, new Edge(30));
        
        g.setEdge(s2, d4, new Edge(1));
        g.setEdge(s2, d5, new Edge(1));
        g.setEdge(s2, d6, new Edge(10));
        g.setEdge(s2, d7, new Edge(10));
        g.setEdge(s2, d8, new Edge(10));
        g.setEdge(s2, d9, new Edge(10));
        
        g.setEdge(s3, d4, new Edge(15));
        g.setEdge(s3, d5, new Edge(15));
        g.setEdge(s3, d6, new Edge(1));
        g.setEdge(s3, d7, new Edge(1));
        g.setEdge(s3, d8, new Edge(1));
        g.setEdge(s3, d9, new Edge(1));
        
        // Edges are directed, so links between sources are set once in each direction.
        g.setEdge(s1, s2, new Edge(5));
        g.setEdge(s2, s1, new Edge(5));
        
        g.setEdge(s1, s3, new Edge(45));
        g.setEdge(s3, s1, new Edge(45));
        
        g.setEdge(s2, s3, new Edge(5));
        g.setEdge(s3, s2, new Edge(5));
        
        
        g.setEdge(d1, d2, new Edge(1));
        g.setEdge(d2, d3, new Edge(1));
        g.setEdge(d1, d3, new Edge(1));
        
        return g;
    }
    
    /**
     * Constructor.
     * @param graphName The name for the graph
     */
    public Graph(String graphName) {
        name = graphName;
    }
    
    /**
     * The best possible cost for a path.  This takes into account a
     * correction depending on the predistribution cost that would happen
     * for each rechargeable device (presently of type 'battery'), assuming that
     * all such devices would be pre-distributed from multiple sources that may be
     * available.
     * 
     * @param path
     * @param fw
     * @return the path cost
     */
    public double bestPossibleCost(List<Vertex> path, FloydWarshall fw) {
        double c = 0;
        // The loop stops before the last vertex, so only vertices that start an edge are checked.
        // A battery at the end of the path adds nothing extra.
        for (int i=0;i<path.size()-1;i++) {
            c += edgeCost(path.get(i), path.get(i+1));
            if (path.get(i).isBattery && !path.get(i).isLoaded()) {
                System.out.println(path.get(i) + " MISSING");
                // When an unloaded battery is passed through, the best cost of reaching that
                // battery is added on top. The same rule applies again to batteries on that path.
                c += bestPossibleCost( fw.shortestPathTo(path.get(i)) , fw);
            }
        }
        return c;
    }
    
    /**
     * Compute the cost of a path.
     * The path is assumed to a legitimate path on this graph.
     * @param path The path to compute
     * @return The length/cost of the path
     */
    public double cost(List<Vertex> path) {
        double c = 0;
        // An empty or one-vertex path costs 0. In smallGraph, Wind Turbine, Battery, Laptop costs
        // 8 + 5 = 13. Each missing hop adds Double.MAX_VALUE, and two of them sum to Infinity.
        for (int i=0;i<path.size()-1;i++) {
            c += edgeCost(path.get(i), path.get(i+1));
        }
        return c;
    }
    
    
    /**
     * Prepare the initial cost of a path, for loading a battery.
     * 
     * @param list The path to identify the edges
     * @return The initial cost of all the edges from source to sink.
     */
    public double initialCost(List<Vertex> list) {
        double c = 0;
        for (int i=0;i<list.size()-1;i++) {
            // Uses each edge's initialCost, so raises made by loadBattery are left out.
            c += edgeInitialCost(list.get(i), list.get(i+1));
        }
        return c;
    }
    
    /**
     * Add them to the list.
     * @param vlist The list of vertices to be added to the graph
     */
    public void setVertices(List<Vertex> vlist) {
        for (Vertex v : vlist) {
            addVertex(v);
        }
    }

    /**
     * Add a new vertex.
     * @param v The vertex to be added.
     */
    private void addVertex(Vertex v) {
        // Duplicates are found by equals and ignored, so an existing vertex keeps its edge maps.
        if (vertices.contains(v)) return;
        vertex2edges.put(v, new Vector<Edge>());
        vertex2vertex2edge.put(v,new Hashtable<Vertex,Edge>());
        vertices.add(v);
    }
    
    /**
     * Set the edge between two vertices.
     * @param start The start vertex
     * @param end The end vertex
     * @param edge The edge connecting the start and end vertices
     */
    public void setEdge(Vertex start, Vertex end, Edge edge) {
        // Edges are directed: only start's maps record the edge, so edge(end, start) stays null.
        // Start must already be added, or this get returns null. A second edge for the same pair
        // replaces the one edge() returns, but both stay in the edge lists.
        vertex2edges.get(start).add(edge);
        vertex2vertex2edge.get(start).put(end,edge);
        edges.add(edge);
        
        edge.setStart(start);
        edge.setEnd(end);
    }
    
    /**
     * Get the cost of the edge between two vertices.
     * @param start The start vertex
     * @param end The end vertex
     * @return The cost between the start and end vertices
     */
    public double edgeCost(Vertex start, Vertex end) {
        // A vertex reaches itself at zero cost, even with no self edge.
        if (start == end) return 0.0;
        Edge edge = edge(start, end);
        // A missing edge costs Double.MAX_VALUE, so shortest path code treats the pair as
        // unreachable.
        if (edge == null) return Double.MAX_VALUE;
        return edge.cost();
    }
    
    /**
     * Get the cost of the edge between two vertices.
     * @param start The start vertex
     * @param end The end vertex
     * @return The cost between the start and end vertices, without any adjustments to cost that may be made to account for added values of any previously loaded devices.
     */
    public double edgeInitialCost(Vertex start, Vertex end) {
        if (start == end) return 0.0;
        Edge edge = edge(start, end);
        if (edge == null) return Double.MAX_VALUE;
        return edge.initialCost;
    }
    
    /**
     * Get the edge between two vertices.
     * @param start The start vertex
     * @param end The end vertex
     * @return The edge between the start and end vertices
     */
    public Edge edge(Vertex start, Vertex end) {
        // Start must be a vertex of this graph; end may be any vertex, and yields null if
        // unlinked.
        return vertex2vertex2edge.get(start).get(end);
    }

    /**
     * Get the cost of the edge between two vertices, given their index.
     * @param i The index of the start vertex
     * @param j The index of the end vertex
     * @return The cost between the start and end vertices
     */
    public double edgeCost(int i, int j) {
        return edgeCost(vertex(i),vertex(j));
    }

    /**
     * Get the initial cost of the edge between two vertices, given their index.
     * @param i The index of the start vertex
     * @param j The index of the end vertex
     * @return The cost between the start and end vertices without any previous modification that may have taken place due to the presence of loaded devices along the path.  
     * @see #edgeCost(int, int)
     */
    public double edgeInitialCost(int i, int j) {
        return edgeInitialCost(vertex(i),vertex(j));
    }
    
    /**
     * Get the 'i'th vertex.
     * @param i The vertex index
     * @return The 'i'th vertex object.
     */
    public Vertex vertex(int i) {
        // Indices follow insertion order, so 0 is the first vertex added. Out of range throws
        // IndexOutOfBoundsException.
        return vertices.get(i);
    }
    
    
    /**
     * Count the number of vertices for this graph.
     * @return The number of vertices 
     */
    public int vertexCount() { return vertices.size(); }
    
    /**
     * Count the number of edges for this graph.
     * @return The number of edges 
     */
    public int edgeCount() { return edges.size(); }
    
    /**
     * The string version of the graph.  Its name first,
     * then the list of vertices, followed by the list of
     * edges.  Each object is written in it own line.
     * @return The string version of the graph
     */
    @Override
    public String toString() {
        String str = "Graph: " + name + "\n\nVertices:\n";
        for (Vertex v : vertices) {
            str += "\t" + v + "\n";
        }
        str += "\nEdges:\n";
        for (Edge e : edges) {
            str += "\t" + e + "\n";
        }
        return str;
    }
    
    /**
     * Get the vertex by name.
     * @param vertexName The vertex name
     * @return The first vertex in the graph bearing that name
     */
    public Vertex vertexNamed(String vertexName) {
        for (Vertex v:vertices) {
            // Names are matched ignoring case, so "laptop" finds "Laptop". With duplicate names
            // only the first added is ever returned.
            if (v.name.equalsIgnoreCase(vertexName))
                return v;
        }
        return null;
    }
    
    /**
     * Preloads a battery.
     * Used when a battery that is itself a source for some other battery
     * still requires charging.
     * 
     * Preloading a battery amounts to swapping all its edge costs, so that the 
     * shortest path computation can perceive the battery as a valid source. 
     * @param batt
     */
    private void preLoad(Vertex batt, FloydWarshall fw) {
        // 1. Compute the shortest path to this battery vertex
        List<Vertex> loadingPath = fw.shortestPathTo(batt);
        // 2. Preload the vertices if any with charge < 100%
        for (Vertex v : loadingPath) {
            // Other unloaded batteries on the path are preloaded first, so their swapped costs
            // exist before this battery's edges change.
            if ( v != batt) {
                if (v.isBattery && !v.isLoaded()) {
                    preLoad(v,fw);
                }
            }
        }
        // 3. Compute the initial cost of this path
        initialCost(loadingPath);
        // 4. Swap initial edge costs on all of this vertex's edges
        for (Edge e:batt.edges) {
            // Every edge listed on the battery is swapped, whatever its current cost.
            e.swapCosts();
        }
        
        // The flag is set before the rerun, and the rerun makes later shortestPathTo calls use the
        // swapped costs.
        batt.setIsLoaded(true);
        fw.init();
        fw.run();
    }

    /**
     * Load a battery. This function increases the cost of
     * the path computed upto a battery on its all the edges.
     * 
     * @param battery The battery
     * @param fw The FloydWarshall object
     * @param transferProperties Where the transfer is recorded when echo is set
     * @param echo Whether this should be recorded or not
     * @return true if the battery could be loaded, false if it was loaded
     */
    public boolean loadBattery(Vertex battery, FloydWarshall fw, 
            Properties transferProperties, boolean echo) {
        // Loading is done at most once until unload clears the flag. The path from fw must hold at
        // least one vertex, since get(0) follows.
        if (battery.isLoaded()) return false;//battery already loaded
        // 1. Compute shortest path to the battery
        List<Vertex> loadingPath = fw.shortestPathTo(battery);
        // 2. If the first vertex is a battery that still requires charging,
        //    mark it loaded and add the initial cost of its own path to its edges
        Vertex firstVertex = loadingPath.get(0);
        // A source that is itself an unloaded battery is charged first. Its own path cost is added
        // to all its edges, so the cost of this path already includes it.
        if (firstVertex.isBattery && !firstVertex.isLoaded() ) {
            List<Vertex> prePath = fw.shortestPathTo(firstVertex);
            double cost = initialCost(prePath);
            firstVertex.setIsLoaded(true);
            for (Edge e:firstVertex.edges) {
                // Edges still carrying the high (unloaded) cost are swapped back first
                if (e.cost() > 9000.0) { e.swapCosts(); }
                e.increaseCost(cost);
            }
        }
        // Taken after the first vertex's edges are raised, so any cost added there carries into
        // this battery's edges.
        double loadingCost = cost(loadingPath);
        
        for (Edge e:battery.edges) {
            // Prepare cost to reflect the charge that will be added.
            if (e.cost() > 9000.0) { e.swapCosts(); }
            // Every edge of the battery is raised by the full path cost, so routes through it are
            // charged for its own loading.
            e.increaseCost(loadingCost);
        }
        if (echo) { //we'll store this battery and its cost, for use in the pre-distribution case. 
            // Only a direct source-to-battery path of two vertices is recorded.
            if (loadingPath.size() != 2) {
                System.out.println("Should not reach here");
            } else {
                System.out.println(loadingPath.get(0).name+"-"
                        +loadingPath.get(1).name+"-"+0+"-"+cost(loadingPath));
                // The key is always "transfer", so each call replaces the previous record and only
                // the last load is kept. The value reads "from-to-0-cost".
                transferProperties.setProperty("transfer", 
                        loadingPath.get(0).name+"-"
                        +loadingPath.get(1).name+"-"+0+"-"+cost(loadingPath));
            }
        }
        
        // 3. Set this battery's state to isLoaded=true
        battery.setIsLoaded(true);
        // 4. Recompute shortest path tree
        fw.init();
        // Costs and the loaded flag changed above. Without init and run, later shortest paths
        // would still use the old costs.
        fw.run();
        return true;
    }
    
    /**
     * Unload a battery.
     * @param battery The battery
     */
    public void unload(Vertex battery) {
        // Only the flag is cleared; edge costs raised or swapped while loading stay as they are.
        if (!battery.isLoaded()) return;//battery already unloaded
        battery.setIsLoaded(false);
    }
    
    /**
     * Store the graph as a list of ET property files in a subfolder
     * named after this graph.
     * @param folder  The folder into which to write the ET files
     * @throws IOException on error
     */
    public void saveETFiles(File folder) throws IOException {
        // The subfolder is named after the graph. If it already exists, mkdir fails without an
        // error and files inside are overwritten.
        folder = new File(folder, name);//create a subfolder named after the graph
        folder.mkdir();
        //One file per vertex, we'll name it v.name+".txt" to undestand what this corresponds to:
        for (Vertex v:vertices) {
            // One file per vertex, named by vertex name. Vertices sharing a name write to the same
            // file, and the last one written wins.
            File f = new File(folder, v.name+".txt");
            Writer fw = new FileWriter(f);
            Properties prop = new Properties();
            prop.setProperty("deviceDeviceID", v.name);
            prop.setProperty("deviceManufacturer", "Acme Devices");
            prop.setProperty("deviceProduct", v.name);
            prop.setProperty("deviceName", v.name);
            prop.setProperty("deviceDeviceLocation", "Acme Research Lab");
            prop.store(fw, null);
            fw.close();
        }
        //list of devices named dev0, dev1 etc. contained in a devices.txt file.
        //and also stores the name of the image icon associated with each device.
        File deviceFile = new File(folder, "devices.txt");
        Writer fw = new FileWriter(deviceFile);
        int i = 0;
        Properties prop = new Properties();
        for (Vertex vertex : vertices) {
            // Keys run dev0, dev1 and so on in vertex insertion order. Each value is
            // "name.txt-imgFileName".
            prop.setProperty("dev"+(i++), vertex.name+".txt"+"-"+vertex.imgFileName);
        }
        prop.store(fw, null);
        fw.close();
        //list of edges edge0, edge1 etc. contained in an edges.txt file.
        prop = new Properties();
        File edgeFile = new File(folder, "edges.txt");
        fw = new FileWriter(edgeFile);
        i = 0;
        for (Edge edge : edges) {
            // Each value is "start-end-cost", the same layout edgeValueFor reads, so edges.txt can
            // supply the costs to rebuild the graph.
            prop.setProperty("edge"+(i++), edge.getStart().name+"-"+edge.getEnd().name+"-"+edge.initialCost);//uses initialCost rather than the possibly modified cost
        }
        prop.store(fw, null);
        fw.close();
    }
    
    /**
     * Just copy the whole graph.
     * @return A cloned version of this graph.
     */
    public Graph copy() {
        Graph g = new Graph(name);
        List<Vertex> vlist = new Vector<Vertex>();
        for (Vertex v: vertices) {
            // Vertices are copied, so the new graph's edges point at its own vertex objects rather
            // than the originals.
            vlist.add(v.copy());
        }
        g.setVertices(vlist);
        for (Edge e: edges) {
            // Ends are found by name, so names must be unique ignoring case, or edges attach to
            // the first vertex with that name. Each edge gets a fresh Edge built from initialCost,
            // so cost raises are not carried over.
            g.setEdge(g.vertexNamed(e.getStart().name), 
                    g.vertexNamed(e.getEnd().name), new Edge(e.initialCost));
        }
        return g;
    }
    
    /**
     * Get the demo graph whose index is given as a string, with edge costs set to 0.
     * @param graphIndex the index of the graph to return
     * @return the Graph object   
     */
    public static Graph demoGraph(String graphIndex) {
        // A non-numeric index throws NumberFormatException. With no Properties, every edge cost is
        // 0.0.
        return demoGraph(Integer.parseInt(graphIndex), null);
    }
    
    /**
     * Get the demo graph with the given index, using edge costs from the Properties object.
     * If Properties is null, then edge costs are set to 0.
     * @param graphIndex the index of the graph to return
     * @param p the properties containing edge costs
     * @return the Graph object
     */
    public static Graph demoGraph(int graphIndex, Properties p) {
        if (graphIndex == 1) return demoGraph1(p);
        if (graphIndex == 2) return demoGraph2(p);
        if (graphIndex == 3) return demoGraph3(p);
        // Any index other than 1, 2 or 3 returns null.
        return null;
    }
    
    
}
