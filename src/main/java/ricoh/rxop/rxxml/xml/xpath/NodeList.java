package ricoh.rxop.rxxml.xml.xpath;

import java.util.ArrayList;

/**
 * The nodes a path selected, in document order.
 */
public class NodeList
{
 private final ArrayList nodes;
 NodeList(ArrayList nodes){
  // Keeps the given list, not a copy; item throws IndexOutOfBoundsException outside 0 to
  // getLength()-1.
  this.nodes=nodes;
 }
 public int getLength(){
  return nodes.size();
 }
 public Object item(int index){
  return nodes.get(index);
 }
}
