// Stand-in for a MongoDB server: none is served here, so the in-memory server of
// de.bwaldvogel:mongo-java-server answers the MongoDB wire protocol on 127.0.0.1:27017.
// A seed file (collection name -> documents) fills the database "xiaoerke" with the settings the program reads.
import com.mongodb.MongoClient;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import org.bson.Document;

public class MongoStandIn {
    public static void main(String[] args) throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 27017);
        if (args.length > 0) {
            Document seed = Document.parse(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"));
            MongoClient client = new MongoClient("127.0.0.1", 27017);
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                for (Object doc : (List<?>) e.getValue()) {
                    client.getDatabase("xiaoerke").getCollection(e.getKey()).insertOne((Document) doc);
                }
            }
            client.close();
        }
        System.out.println("mongo stand-in listening");
        Thread.currentThread().join();
    }
}
