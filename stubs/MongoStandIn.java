// Stand-in for a MongoDB server: none is served here, so the in-memory server of
// de.bwaldvogel:mongo-java-server answers the MongoDB wire protocol on 127.0.0.1:27017.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
    public static void main(String[] args) throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 27017);
        System.out.println("mongo stand-in listening");
        Thread.currentThread().join();
    }
}
