/*
 * Builds an in-memory list of application entries from an XML document supplied through the base
 * class, then answers lookups by id. The constructor parses only when the config reports loaded
 * data and a document is available: it selects a list node, walks its entry nodes with XPath and
 * turns each entry's fields into an AppEntry2. When any of those checks fails the list stays null,
 * and every accessor treats that as an empty list. A static string table, built once at class load
 * through toChars and decode, supplies the XPath expressions and the log labels.
 */
package ricoh.rxop.rxinst;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Node;

import ricoh.rxop.rxxml.xml.xpath.NodeList;
import ricoh.rxop.rxxml.xml.xpath.XPath;
import ricoh.rxop.rxxml.xml.xpath.XPathExpressionException;
import ricoh.rxop.rxxml.xml.xpath.XPathFactory;

@SuppressWarnings("unchecked")
final class AppEntryList
  extends AppEntryBase
{
  /**
   * Stays null unless the constructor reaches a document, and holds AppEntry2 objects in document
   * order.
   */
  ArrayList entries = null;
  private static String mapSource;
  private static String mapTarget;
  /**
   * Built once at class load, with each element passed through toChars and then decode. Index 6 is
   * applied to every field node to read its text, while the other indices select field nodes or
   * label log lines.
   */
  private static final String[] STRINGS = {
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars(""))
  };

  static {
    // These two values are the pair that mapValue compares against and returns.
    mapSource = decode(toChars(""));
    mapTarget = decode(toChars(""));
  }

  /**
   * Any XPathExpressionException from an evaluation propagates, so a failure part way through
   * leaves no constructed object.
   */
  AppEntryList(AppConfig ac) throws XPathExpressionException {
    super(ac);
    if (!ac.isLoaded())
      return;
    if (!(ac.hasData()))
      return;
    Document doc = getDocument();
    if (doc == null) {
      return;
    }
    this.entries = new ArrayList();
    XPathFactory factory = XPathFactory.newInstance();
    XPath xpath = factory.newXPath();

    // The evaluate calls with 4 are cast to a single Node and the calls with 3 to a NodeList, so
    // the code relies on that pairing of code and return type.
    Node appListNode = (Node)xpath.evaluate(STRINGS[13], doc, 4);

    NodeList list = (NodeList)xpath.evaluate(STRINGS[4], appListNode, 3);
    for (int i = 0; i < list.getLength(); ++i) {
      Node entryNode = (Node)list.item(i);
      Node node;
      String id;
      String displayName;
      RicohJavaDeviceAppState state;
      String maker;
      RicohJavaDeviceAppPriority priority;
      String destination;
      String version;
      String ui;
      String productId;
      String resources;
      String secureApp;
      String autoStart;
      String commands;

      node = (Node)xpath.evaluate(STRINGS[7], entryNode, 4);
      id = xpath.evaluate(STRINGS[6], node);

      node = (Node)xpath.evaluate(STRINGS[3], entryNode, 4);
      displayName = xpath.evaluate(STRINGS[6], node);

      node = (Node)xpath.evaluate(STRINGS[17], entryNode, 4);
      maker = xpath.evaluate(STRINGS[6], node);
      if (maker == null) {
        maker = "";
      }

      // State and priority stay null when their node or its text is absent, unlike the string
      // fields, which fall back to an empty string.
      state = null;
      node = (Node)xpath.evaluate(STRINGS[5], entryNode, 4);
      if (node != null) {
        String stateText = xpath.evaluate(STRINGS[6], node);
        if (stateText != null) {
          state = RicohJavaDeviceAppState.parse(stateText);
        }
      }

      node = (Node)xpath.evaluate(STRINGS[14], entryNode, 4);
      String appType = xpath.evaluate(STRINGS[6], node);
      if (appType == null) {
        appType = "";
      }

      node = (Node)xpath.evaluate(STRINGS[8], entryNode, 4);
      String arch = xpath.evaluate(STRINGS[6], node);
      if (arch == null) {
        arch = "";
      }

      priority = null;
      node = (Node)xpath.evaluate(STRINGS[1], entryNode, 4);
      if (node != null) {
        String priorityText = xpath.evaluate(STRINGS[6], node);
        if (priorityText != null) {
          priority = RicohJavaDeviceAppPriority.parse(priorityText);
        }
      }

      node = (Node)xpath.evaluate(STRINGS[11], entryNode, 4);
      destination = xpath.evaluate(STRINGS[6], node);
      if (destination == null) {
        destination = "";
      }

      node = (Node)xpath.evaluate(STRINGS[12], entryNode, 4);
      version = xpath.evaluate(STRINGS[6], node);
      if (version == null)
      {
        version = "";
      }

      node = (Node)xpath.evaluate(STRINGS[10], entryNode, 4);
      ui = xpath.evaluate(STRINGS[6], node);
      if (ui == null)
      {
        ui = "";
      }

      node = (Node)xpath.evaluate(STRINGS[9], entryNode, 4);
      productId = xpath.evaluate(STRINGS[6], node);
      if (productId == null)
      {
        productId = "";
      }

      // the remaining items are optional and default to an empty string
      resources = "";
      // Each optional field is read only when its node exists, so a missing node never reaches the
      // text evaluation.
      node = (Node)xpath.evaluate(STRINGS[16], entryNode, 4);
      if (node != null) {
        resources = xpath.evaluate(STRINGS[6], node);
        if (resources == null) {
          resources = "";
        }
      }

      secureApp = "";
      node = (Node)xpath.evaluate(STRINGS[15], entryNode, 4);
      if (node != null) {
        secureApp = xpath.evaluate(STRINGS[6], node);
        if (secureApp == null) {
          secureApp = "";
        }
      }

      autoStart = "";
      node = (Node)xpath.evaluate(STRINGS[0], entryNode, 4);
      if (node != null) {
        autoStart = xpath.evaluate(STRINGS[6], node);
        if (autoStart == null) {
          autoStart = "";
        }
      }

      commands = "";
      node = (Node)xpath.evaluate(STRINGS[2], entryNode, 4);
      if (node != null) {
        commands = xpath.evaluate(STRINGS[6], node);
        if (commands == null) {
          commands = "";
        }
      }

      // The arguments follow the order of the AppEntry2 constructor, which here takes displayName
      // before id.
      AppEntry2 entry = 
        new AppEntry2(
        displayName, id, 
        appType, arch, 
        secureApp, 
        maker, 
        state, 
        priority, 
        destination, version, ui, 
        productId, resources, autoStart, 
        commands);

      this.entries.add(entry);
    }
  }

  /**
   * Each call returns a new array filled with the same entry objects, and an unloaded list gives a
   * zero-length array rather than null.
   */
  AppEntry2[] getEntries() {
    if (this.entries == null) {
      return new AppEntry2[0];
    }
    AppEntry2[] array = new AppEntry2[this.entries.size()];
    for (int i = 0; i < this.entries.size(); ++i) {
      array[i] = ((AppEntry2)this.entries.get(i));
    }
    return array;
  }
  /**
   * Returns the first entry whose id matches, so with duplicate ids the later entries are never
   * found. The id must not be null, because equals is called on it.
   */
  AppEntry2 findEntry(String id) {
    AppEntry2 entry = null;
    if (this.entries == null) {
      return entry;
    }
    for (Iterator it = this.entries.iterator(); it.hasNext(); ) {
      AppEntry2 candidate = (AppEntry2)it.next();
      if (id.equals(candidate.getId())) {
        entry = candidate;
        break;
      }
    }
    return entry;
  }
  boolean containsEntry(String id) {
    boolean ret = false;
    if (this.entries == null) {
      return ret;
    }
    for (Iterator it = this.entries.iterator(); it.hasNext(); ) {
      AppEntry2 entry = (AppEntry2)it.next();
      if (id.equals(entry.getId())) {
        ret = true;
        break;
      }
    }
    return ret;
  }
  /**
   * An unknown id and an unloaded list both give false, so callers cannot tell a missing entry
   * from an inactive one.
   */
  boolean isEntryActive(String id) {
    AppEntry2 entry = findEntry(id);
    if (entry == null) {
      return false;
    }
    return entry.isActive();
  }
  boolean isEntryVisible(String id) {
    AppEntry2 entry = findEntry(id);
    if (entry == null) {
      return false;
    }
    return entry.isVisible();
  }

  /**
   * Writes the status lines first, with the raw data at trace level, then hands each entry to its
   * own debug method. A null logger does nothing.
   */
  public void debug(Logger logger) {
    if (logger == null) {
      return;
    }

    logger.debug(STRINGS[21]);
    logger.trace(STRINGS[20] + getRawData());
    logger.debug(STRINGS[22] + getStatusText());
    logger.debug(STRINGS[19] + getResultText());

    logger.debug(STRINGS[18] + getDetailText());

    if (this.entries == null) {
      return;
    }
    for (Iterator it = this.entries.iterator(); it.hasNext(); ) {
      AppEntry2 entry = (AppEntry2)it.next();
      entry.debug(logger);
    }

  }

  /**
   * The comparison is exact: a value equal to mapSource maps to mapTarget and anything else maps
   * to an empty string. A null value throws, because equals is called on it.
   */
  static String mapValue(String value) {
    if (value.equals(mapSource)) {
      return mapTarget;
    }
    return "";
  }

  /**
   * Only a one-character input is changed, by XOR of its single character with 0x28. Empty and
   * longer inputs come back unchanged.
   */
  private static char[] toChars(String str)
  {
    char[] pcd = str.toCharArray();
    if (pcd.length < 2) {
      if (pcd.length == 0) {
        return pcd;
      }
    } else {
      return pcd;
    }
    pcd[0] = ((char)(pcd[0] ^ 0x28));
    return pcd;
  }

  /**
   * Changes the array in place, XORing each char with a key picked by index mod 5: indices 0 to 4
   * use 34, 77, 46, 4 and 40, and index 5 starts again at 34, so index 7 uses 46. The result is
   * interned, so equal strings share one instance.
   */
  private static String decode(char[] ary) {
    int length = ary.length;

    for (int index = 0; length > index; index++)
      switch (index % 5) {
      case 0:
        ary[index] = ((char)(ary[index] ^ 34));
        break;
      case 1:
        ary[index] = ((char)(ary[index] ^ 77));
        break;
      case 2:
        ary[index] = ((char)(ary[index] ^ 46));
        break;
      case 3:
        ary[index] = ((char)(ary[index] ^ 4));
        break;
      default:
        ary[index] = ((char)(ary[index] ^ 40));
      }

    return new String(ary).intern();
  }

}
