/*
 * Builds the XML strings for a biometric capture-and-authenticate exchange, and checks that a
 * fixed package offers an activity. createPidOptXML produces a constant PidOptions request.
 * createAuthXml pull-parses the capture response for DeviceInfo attributes, the srno Param, the
 * Skey ci attribute and the text of Skey, Data and Hmac. It then writes those into a new Auth
 * document beside fixed attributes and the caller's uid. Both builders serialize with a
 * Transformer and flatten the result to one line, and no state is kept between calls.
 */
package com.jalterix.attendemployee.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AadharUtil {
    private static final String TAG = "AadharUtil";


    /**
     * Returns the same one-line string on every call, since every value is a literal: a PidOptions
     * root holding Opts, an empty Demo and a CustOpts with one Param. Errors while creating the
     * builder or transformer propagate to the caller.
     */
    public static String createPidOptXML() throws Exception {

        String finalXml =null;

        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db=dbf.newDocumentBuilder();
        Document doc=db.newDocument();
        doc.setXmlStandalone(true);
        Element rootElement = doc.createElement("PidOptions");
        doc.appendChild(rootElement);
        Element optsElement = doc.createElement("Opts");
        rootElement.appendChild(optsElement);

        Attr attrFCount = doc.createAttribute("fCount");
        // The attribute node is attached before its value is set. This works because
        // setAttributeNode adds this same Attr object to the element, so the later setValue still
        // shows up in the output.
        optsElement.setAttributeNode(attrFCount);
        attrFCount.setValue("1");

        Attr attrFType = doc.createAttribute("fType");
        optsElement.setAttributeNode(attrFType);
        attrFType.setValue("0");

        Attr attrICount = doc.createAttribute("iCount");
        optsElement.setAttributeNode(attrICount);
        attrICount.setValue("0");

        Attr attrIType = doc.createAttribute("iType");
        optsElement.setAttributeNode(attrIType);
        attrIType.setValue("");

        Attr attrPCount = doc.createAttribute("pCount");
        optsElement.setAttributeNode(attrPCount);
        attrPCount.setValue("0");

        Attr attrPType = doc.createAttribute("pType");
        optsElement.setAttributeNode(attrPType);
        attrPType.setValue("");

        Attr attrFormat = doc.createAttribute("format");
        optsElement.setAttributeNode(attrFormat);
        attrFormat.setValue("0");

        Attr attrPidVer = doc.createAttribute("pidVer");
        optsElement.setAttributeNode(attrPidVer);
        attrPidVer.setValue("2.0");

        Attr attrTimeout = doc.createAttribute("timeout");
        optsElement.setAttributeNode(attrTimeout);
        attrTimeout.setValue("20000");

        Attr attrOtp = doc.createAttribute("otp");
        optsElement.setAttributeNode(attrOtp);
        attrOtp.setValue("");

        Attr attrEnv = doc.createAttribute("env");
        optsElement.setAttributeNode(attrEnv);
        attrEnv.setValue("PP");

        Attr attrWadh = doc.createAttribute("wadh");
        optsElement.setAttributeNode(attrWadh);
        attrWadh.setValue("");

        Attr attrPosh = doc.createAttribute("posh");
        optsElement.setAttributeNode(attrPosh);
        attrPosh.setValue("UNKNOWN");

        Element elementDemo = doc.createElement("Demo");
        elementDemo.setTextContent("");
        rootElement.appendChild(elementDemo);
        Element elementCustOpts = doc.createElement("CustOpts");
        rootElement.appendChild(elementCustOpts);
        Element elementParam = doc.createElement("Param");
        elementCustOpts.appendChild(elementParam);

        Attr attrName = doc.createAttribute("name");
        elementParam.setAttributeNode(attrName);
        attrName.setValue("ValidationKey");

        Attr attrValue = doc.createAttribute("value");
        elementParam.setAttributeNode(attrValue);
        attrValue.setValue("ONLY USE FOR LOCKED DEVICES.");

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");

        DOMSource source = new DOMSource(doc);
        StringWriter stringWriter = new StringWriter();
        StreamResult result = new StreamResult(stringWriter);
        transformer.transform(source, result);

        finalXml = stringWriter.getBuffer().toString();
        // Flattens the document to one line by removing every carriage return and line feed, so
        // "<a>\r\n</a>" becomes "<a></a>".
        finalXml = finalXml.replaceAll("\n|\r", "");
        // Turns escaped angle brackets back into literal ones. None of the fixed values above
        // contain < or >, so for this document the two replacements leave the text unchanged.
        finalXml = finalXml.replaceAll("&lt;", "<");
        finalXml = finalXml.replaceAll("&gt;", ">");
        return finalXml;
    }

    /**
     * Returns null when pidOptXmlString is null, and otherwise the one-line Auth string. Any
     * failure while parsing or building is rethrown as a new Exception whose cause is the
     * original, so callers must look at getCause() to see the parser or transformer error.
     */
    public static String createAuthXml(String uid, String pidOptXmlString) throws Exception{

        String pidOptEncodedXmlString =null;
        String currentTag = "";
        // Every extracted value starts as an empty string, so an element missing from the input
        // yields an empty attribute or empty text in the Auth output rather than null.
        String ci = "";
        String skey = "";
        String data = "";
        String hmac = "";
        // DeviceInfo's attributes and its serial number (srno), as the capturing unit reports them
        Map<String, String> deviceInfo = new HashMap<>();

        if(pidOptXmlString!=null)
        {
            try {

                XmlPullParserFactory pullParserFactory = null;
                pullParserFactory = XmlPullParserFactory.newInstance();

                pullParserFactory.setNamespaceAware(true);
                XmlPullParser pullParser = pullParserFactory.newPullParser();

                pullParser.setInput(new StringReader(pidOptXmlString));

                int eventTag = pullParser.getEventType();
                // At START_DOCUMENT the parser reports no name, so currentTag starts as null and
                // no text is captured before the first start tag.
                currentTag = pullParser.getName();

                while (eventTag != XmlPullParser.END_DOCUMENT) {
                    if (eventTag == XmlPullParser.START_DOCUMENT) {
                        Log.d(TAG, "Start document");
                    } else if (eventTag == XmlPullParser.START_TAG) {
                        Log.d(TAG, "Start tag " + pullParser.getName());
                        currentTag = pullParser.getName();
                        // A start tag without a name stops the scan early; the values gathered up
                        // to that point are still used to build the Auth document.
                        if (currentTag==null) break;
                        switch (currentTag)
                        {
                            case "DeviceInfo":
                                int count = pullParser.getAttributeCount();
                                // Walks the attributes from the last index to the first and stores
                                // each under its name. In namespace-aware mode that is the local
                                // name, and a second DeviceInfo element would overwrite keys from
                                // the first.
                                while (count > 0) {
                                    count--;
                                    String attrName = pullParser.getAttributeName(count);
                                    deviceInfo.put(attrName, pullParser.getAttributeValue(count));
                                }
                                break;
                            case "Skey":
                                count = pullParser.getAttributeCount();
                                while (count > 0)
                                {
                                    count--;
                                    String attrName = pullParser.getAttributeName(count);
                                    // Only the attribute named ci is kept; the Skey text is picked
                                    // up separately in the TEXT branch.
                                    if (attrName!=null && attrName.equals("ci")) {
                                        ci = pullParser.getAttributeValue(count);
                                    }
                                }
                                break;
                            case "Param":
                                // A null namespace makes getAttributeValue match by name alone. A
                                // later srno Param overwrites an srno taken from DeviceInfo
                                // attributes. A Param without a value attribute maps srno to null,
                                // and because getOrDefault only substitutes for absent keys, udc
                                // then ends in ":null".
                                if ("srno".equals(pullParser.getAttributeValue(null, "name")))
                                    deviceInfo.put("srno", pullParser.getAttributeValue(null, "value"));
                                break;

                        }
                    } else if (eventTag == XmlPullParser.END_TAG) {
                        Log.d(TAG, "End tag " + pullParser.getName());
                        // Clearing the tag at every end tag keeps text that follows a closing
                        // element from being stored under that element's name. For example, the
                        // newline after </Data> does not replace the captured data.
                        currentTag = null;
                    } else if (eventTag == XmlPullParser.TEXT) {
                        Log.d(TAG, "Text " + pullParser.getText());
                        if (currentTag!=null) {
                            switch (currentTag) {
                                case "Skey":
                                    // If an element's text arrives as several TEXT events, each
                                    // one replaces the previous value, so only the last piece is
                                    // kept.
                                    skey = pullParser.getText();
                                    break;
                                case "Data":
                                    data = pullParser.getText();
                                    break;
                                case "Hmac":
                                    hmac = pullParser.getText();
                                    break;
                            }
                        }
                    }
                    eventTag = pullParser.next();
                }
                Log.d(TAG, "End document");
            } catch (Exception e) {
                throw new Exception(e);
            }

            try
            {
                DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                DocumentBuilder db=dbf.newDocumentBuilder();
                Document doc=db.newDocument();
                doc.setXmlStandalone(true);

                Element rootElement = createElement(doc, "Auth");
                doc.appendChild(rootElement);

                rootElement.setAttributeNode(createAttribute(doc, "uid", uid));
                // The tid, ver and rc values and all Uses flags are literals; only uid and the
                // values pulled from the input change between calls.
                rootElement.setAttributeNode(createAttribute(doc, "tid", "registered"));
                rootElement.setAttributeNode(createAttribute(doc, "ver", "2.0"));
                rootElement.setAttributeNode(createAttribute(doc, "rc", "Y"));

                Element elementUses = createElement(doc, "Uses");
                rootElement.appendChild(elementUses);
                elementUses.setAttributeNode(createAttribute(doc, "pi", "n"));
                elementUses.setAttributeNode(createAttribute(doc, "pa", "n"));
                elementUses.setAttributeNode(createAttribute(doc, "pfa", "n"));
                elementUses.setAttributeNode(createAttribute(doc, "bio", "y"));
                elementUses.setAttributeNode(createAttribute(doc, "bt", "FMR"));
                elementUses.setAttributeNode(createAttribute(doc, "pin", "n"));
                elementUses.setAttributeNode(createAttribute(doc, "otp", "n"));

                Element elementMeta = createElement(doc, "Meta");
                rootElement.appendChild(elementMeta);
                // Joins mi and srno with a colon: mi "M1" and srno "42" give "M1:42", and if
                // neither was found the value is just ":".
                elementMeta.setAttributeNode(createAttribute(doc, "udc", deviceInfo.getOrDefault("mi", "") + ":" + deviceInfo.getOrDefault("srno", "")));
                // Keys absent from DeviceInfo are written as empty attributes rather than left
                // out.
                elementMeta.setAttributeNode(createAttribute(doc, "dpId", deviceInfo.getOrDefault("dpId", "")));
                elementMeta.setAttributeNode(createAttribute(doc, "rdsId", deviceInfo.getOrDefault("rdsId", "")));
                elementMeta.setAttributeNode(createAttribute(doc, "rdsVer", deviceInfo.getOrDefault("rdsVer", "")));
                elementMeta.setAttributeNode(createAttribute(doc, "dc", deviceInfo.getOrDefault("dc", "")));
                elementMeta.setAttributeNode(createAttribute(doc, "mi", deviceInfo.getOrDefault("mi", "")));
                elementMeta.setAttributeNode(createAttribute(doc, "mc", deviceInfo.getOrDefault("mc", "")));

                Element elementSkey = createElement(doc, "Skey");
                rootElement.appendChild(elementSkey);
                elementSkey.setAttributeNode(createAttribute(doc, "ci", ci));
                // The ci value and the Skey text are copied unchanged from the parsed input. The
                // transformer escapes any < or > in them, and the replacements below turn those
                // back into literal brackets.
                elementSkey.setTextContent(skey);

                Element elementData = createElement(doc, "Data");
                rootElement.appendChild(elementData);
                // Data's type is always written as X, because the parser never reads the
                // attributes of the input's Data element.
                elementData.setAttributeNode(createAttribute(doc, "type", "X"));
                elementData.setTextContent(data);

                Element elementHmac = createElement(doc, "Hmac");
                rootElement.appendChild(elementHmac);
                elementHmac.setTextContent(hmac);

                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");

                DOMSource source = new DOMSource(doc);
                StringWriter stringWriter = new StringWriter();
                StreamResult result = new StreamResult(stringWriter);
                transformer.transform(source, result);

                pidOptEncodedXmlString= stringWriter.getBuffer().toString();
                pidOptEncodedXmlString = pidOptEncodedXmlString.replaceAll("\n|\r", "");
                pidOptEncodedXmlString = pidOptEncodedXmlString.replaceAll("&lt;", "<");
                pidOptEncodedXmlString = pidOptEncodedXmlString.replaceAll("&gt;", ">");
            }
            catch (Exception e) {
                throw new Exception(e);
            }
        }

        return  pidOptEncodedXmlString;

    }

    private static Attr createAttribute(Document doc, String atributeName, String attributeValue){
        Attr attr = doc.createAttribute(atributeName);
        attr.setValue(attributeValue);
        return attr;
    }
    private static Element createElement(Document doc, String tagName){
        Element element = doc.createElement(tagName);
        return element;
    }


    /**
     * Queries for activities in the fixed package and treats an empty result as the package being
     * absent. In that case the user sees a long toast at the top of the screen, then a store
     * listing opened with a market: URI. If nothing on the device handles that URI, startActivity
     * throws ActivityNotFoundException to the caller; when activities are found the method does
     * nothing.
     */
    public static void searchPackageName(Activity activity){
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage("com.acpl.registersdk");
        List<ResolveInfo> actList = pm.queryIntentActivities(intent, 0);

        // RD service not installed: ask the user to install it from the store
        if (actList.size() <= 0) {
            Toast toast =  Toast.makeText(activity, "Please install `ACPL FM220 Registered Device` Service.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.acpl.registersdk"));
            activity.startActivity(i);
        }
    }

}
