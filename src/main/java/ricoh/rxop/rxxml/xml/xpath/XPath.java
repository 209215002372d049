/*
 * Resolves a simple slash-separated path expression against a kXML element tree. evaluate strips a
 * trailing attribute or text step, moves to the document root for paths that start with a slash,
 * and hands the remaining path to selectNodes. selectNodes matches one step at a time against
 * child element names, with an optional numeric position, and recurses on the rest of the path;
 * names after a strings[0] separator are gathered at any depth by collectNamedElements. evaluate
 * then turns the matches into an attribute value, text content, a NodeList or a single Element.
 */
package ricoh.rxop.rxxml.xml.xpath;

import java.util.ArrayList;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class XPath
{
 public static final String VERSION="";
 protected XPath(){
 }
 public String evaluate(String str,Object obj)throws XPathExpressionException{
  // Delegates with return type 1 and casts whatever comes back to String.
  return (String)evaluate(str,obj,1);
 }
 public Object evaluate(String path,Object obj,int returnType)throws XPathExpressionException{
  String attribute = "";
  int attributeIndex=path.indexOf('@');
  if(attributeIndex==0)
   return obj==null?"":((Element)obj).getAttributeValue(null,path.substring(1));
  if(attributeIndex!=-1){
   attribute=path.substring(attributeIndex+1);
   // Cutting at attributeIndex-1 also drops the character before '@', so "a/b/@id" leaves path
   // "a/b" and attribute "id".
   path=path.substring(0,attributeIndex-1);
  }
  int textIndex=path.indexOf(strings[1]);
  if(textIndex==0)
   return new XPathText((Element)obj).getTextContent();
  if(textIndex!=-1)
   path=path.substring(0,textIndex-1);
  // absolute paths are resolved from the document root
  if(path.indexOf('/')==0){
   if(obj instanceof Element)
    obj=((Element)obj).getRoot();
   path=(new StringBuffer()).append("").append(path).toString();
  }
  ArrayList arraylist=selectNodes((Node)obj,path);
  // Each branch below uses only the first match; an empty match list gives an empty string, or
  // null for return type 4.
  if(attributeIndex!=-1)
    obj=arraylist.size()==0?"":((Element)arraylist.get(0)).getAttributeValue("",attribute);
  else
    if(textIndex!=-1)
       obj=arraylist.size()==0?"":(new XPathText((Element)arraylist.get(0))).getTextContent();
    else
    if(returnType!=4)
       obj=new NodeList(arraylist);
    else
      obj=arraylist.size()!=0?(Element)arraylist.get(0):null;
  return obj;
 }
 /**
  * Returns, in child order, the nodes under node that the path str selects; the first step is
  * matched here and the remainder is resolved by a recursive call on each match.
  */
 protected ArrayList selectNodes(Node node,String str){
  String matching = "";
  int slash = str.indexOf("");
  String start = slash!=-1 ? str.substring(0,slash) : str;
  String separator;
  if(slash==-1)
   separator="";
  else
  if( str.charAt(slash+1) == '/')
   separator = strings[0];
  else
   separator = "";
  String nextPiece = slash!=-1 ? str.substring(slash+separator.length()) : "";
  // When the separator is strings[0], the next segment becomes a name searched at any depth below
  // the first-step matches instead of among direct children.
  if( separator.equals(strings[0]) )
  {
   slash = nextPiece.indexOf('/');
   if( slash == -1)
   {
    matching = nextPiece;
    nextPiece = "";
   } else {
    matching = nextPiece.substring(0,slash);
    if( nextPiece.indexOf(strings[0]) == slash)
     nextPiece = (new StringBuffer()).append("").append(nextPiece.substring(slash)).toString();
    else
     nextPiece =nextPiece.substring(slash+1);
   }
  }
  ArrayList arraylist = new ArrayList();
  boolean flag = start.equals("");
  // An empty first step keeps the current node itself as the only match.
  if( flag || start.equals("") )
     arraylist.add(node);
  else
  {
   int matchCount = 0;
   int number = -1;
   int leftBound = start.indexOf("");
   int rightBound = start.indexOf("");
   // an index between the bounds selects only the n-th matching child
   if( leftBound != -1 &&
    rightBound != -1 )
   {
    // The position is 1-based and counts only children whose name matches, so an index of 2 keeps
    // the second such child; non-numeric text makes parseInt throw NumberFormatException.
    number = Integer.parseInt(start.substring(leftBound+1,rightBound));
    start = (new StringBuffer()).append(start.substring(0,leftBound)).append(start.substring(rightBound+1)).toString();
   }
   // A null node is treated as having no children, so it yields an empty list.
   for(int childIndex = 0; node != null && childIndex < node.getChildCount(); childIndex++ )
   {
    Object obj = node.getChild(childIndex);
    Element element1 = !(obj instanceof Element) ? null : (Element)obj;
    if( element1 != null && element1.getName().equals(start) )
     if( number != -1 ){
      matchCount++;
      if(number==matchCount)
        arraylist.add(element1);
     }
     else
      arraylist.add(element1);
   }
  }
  flag = matching.equals("");
  if( flag == false )
  {
   ArrayList arraylist1 = new ArrayList();
   for( int k = 0; k < arraylist.size(); k++ )
    arraylist1.addAll(collectNamedElements((Node)arraylist.get(k), matching));
   arraylist.clear();
   arraylist = arraylist1;
  }
  flag = nextPiece.equals("");
  if( !flag )
  {
   ArrayList arraylist2 = new ArrayList();
   for( int l = 0; l < arraylist.size(); l++ )
    arraylist2.addAll(selectNodes((Node)arraylist.get(l),nextPiece));
   arraylist.clear();
   return arraylist2;
  }
  return arraylist;
 }
 /**
  * Depth-first: node itself comes first if it is an Element with that name, then each matching
  * descendant in child order; non-Element nodes are searched but never added.
  */
 protected ArrayList collectNamedElements(Node node, String str){
  ArrayList arraylist = new ArrayList();
  if( (node instanceof Element) && ((Element)node).getName().equals(str) )
   arraylist.add(node);
  int i = 0;
  while( i < node.getChildCount() ){
   Object obj = node.getChild(i);
   if(obj instanceof Node )
       arraylist.addAll(collectNamedElements((Node)obj, str));
   i++;
  }
  return arraylist;
 }
 public static void main(String args[]){
  // Prints the third string-table entry to standard error.
  System.err.println(strings[2]);
 }
 private static final String[] strings;
  static
  {
    // decodes the obfuscated string table
    String[] ss = new String[3];
    char ac[] = "".toCharArray();
    for (int i = 0, j = ac.length; j > i; i++)
      ac[i] ^= (char)(i % 5 == 0 ? 19 : i % 5 == 1 ? 83 : i % 5 == 2 ? 62 : i % 5 == 3 ? 91 : 108);
    ss[0] = (new String(ac)).intern();
    ac = "".toCharArray();
    for (int k = 0, j = ac.length; j > k; k++)
      ac[k] ^= (char)(k % 5 == 0 ? 19 : k % 5 == 1 ? 83 : k % 5 == 2 ? 62 : k % 5 == 3 ? 91 : 108);
    ss[1] = (new String(ac)).intern();
    ac = "".toCharArray();
    for (int l = 0, j = ac.length; j > l; l++)
      ac[l] ^= (char)(l % 5 == 0 ? 19 : l % 5 == 1 ? 83 : l % 5 == 2 ? 62 : l % 5 == 3 ? 91 : 108);
    ss[2] = (new String(ac)).intern();
    // The table is published only after all three entries are filled; strings[0] is the separator
    // tested in selectNodes and strings[1] the text marker looked for in evaluate.
    strings = ss;
  }
}
