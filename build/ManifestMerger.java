/*
 * Merges library manifests into an app manifest and writes the result. The command-line arguments
 * are, in order: the app manifest, the output file, the package name, and then any number of
 * library manifests. main first indexes the app's elements by a tag-and-name key. For each
 * library, it copies over only the entries whose keys are not yet taken. Elements marked
 * tools:node="remove" are detached only at the end, so their keys still block library copies until
 * then.
 */
import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/** Merges the app manifest with the libraries' permissions and application components (run by android-prep.sh). */
public class ManifestMerger {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // Namespace awareness must be set on the factory before this parse, or getAttributeNS
        // cannot find android:name or tools:node.
        Document app = f.newDocumentBuilder().parse(new File(args[0]));
        String pkg = args[2];
        Element root = app.getDocumentElement();
        Element application = first(root, "application");
        Map<String, Element> byName = new HashMap<>();
        Set<String> removed = new HashSet<>();
        // The app's own entries go in first, so on any key clash the app's element wins over every
        // library's.
        index(root, byName, removed);
        for (int i = 3; i < args.length; i++) {
            Element lib = f.newDocumentBuilder().parse(new File(args[i])).getDocumentElement();
            for (Element e : children(lib)) {
                // startsWith matches both uses-permission and uses-permission-sdk-23.
                if (e.getTagName().startsWith("uses-permission")) add(app, root, e, byName, removed, pkg);
            }
            Element la = first(lib, "application");
            // A library with no application element still contributes its permissions.
            if (la == null) continue;
            for (Element e : children(la)) add(app, application, e, byName, removed, pkg);
        }
        // Runs after all libraries, so a key marked remove has already kept library copies out,
        // and only the app element with that key is detached here.
        for (Element e : new ArrayList<>(byName.values())) {
            if (removed.contains(key(e))) e.getParentNode().removeChild(e);
        }
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    /**
     * Keys cover the root's children and the application's children, because recursion goes into
     * application only.
     */
    static void index(Element parent, Map<String, Element> byName, Set<String> removed) {
        for (Element e : children(parent)) {
            String k = key(e);
            if (k != null) {
                byName.put(k, e);
                if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) removed.add(k);
            }
            if (e.getTagName().equals("application")) index(e, byName, removed);
        }
    }

    static void add(Document app, Element into, Element e, Map<String, Element> byName, Set<String> removed, String pkg) {
        String k = key(e);
        if (k == null) return;
        // For example, with pkg "org.demo", "provider:${applicationId}.files" becomes
        // "provider:org.demo.files", so it matches an app entry already written out with the
        // package.
        k = k.replace("${applicationId}", pkg);
        Element mine = byName.get(k);
        if (mine != null) {
            // For a provider the app already has and keeps, library meta-data is still appended.
            // Each meta-data key joins the provider key and the meta-data name, so the same pair
            // from two libraries is added once.
            if (e.getTagName().equals("provider") && !removed.contains(k)) {
                for (Element m : children(e)) if (m.getTagName().equals("meta-data") && !byName.containsKey("meta-data:" + k + m.getAttributeNS(ANDROID, "name"))) {
                    Element c = (Element) app.importNode(m, true);
                    substitute(c, pkg);
                    mine.appendChild(c);
                    byName.put("meta-data:" + k + m.getAttributeNS(ANDROID, "name"), c);
                }
            }
            return;
        }
        // importNode copies the element into the app document; a node from the library document
        // cannot be appended directly.
        Element c = (Element) app.importNode(e, true);
        substitute(c, pkg);
        into.appendChild(c);
        byName.put(k, c);
    }

    static void substitute(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
        for (Element c : children(e)) substitute(c, pkg);
    }

    static String key(Element e) {
        String name = e.getAttributeNS(ANDROID, "name");
        // Elements without android:name get no key, so they are neither indexed nor copied.
        return name.isEmpty() ? null : e.getTagName() + ":" + name;
    }

    static Element first(Element parent, String tag) {
        for (Element e : children(parent)) if (e.getTagName().equals(tag)) return e;
        return null;
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        // Only element nodes are kept; text, whitespace and comments are skipped.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element el) out.add(el);
        return out;
    }
}
