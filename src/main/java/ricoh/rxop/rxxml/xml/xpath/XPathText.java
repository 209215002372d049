package ricoh.rxop.rxxml.xml.xpath;

import org.kxml2.kdom.Element;

/**
 * The text of an element: its text children joined, or null for no element.
 */
class XPathText
{
 private final Element element;
 XPathText(Element element){
  this.element=element;
 }
 String getTextContent(){
  if(element==null)
   return null;
  StringBuffer text=new StringBuffer();
  for(int i=0;i<element.getChildCount();i++)
   if(element.isText(i))
    text.append(element.getText(i));
  return text.toString();
 }
}
