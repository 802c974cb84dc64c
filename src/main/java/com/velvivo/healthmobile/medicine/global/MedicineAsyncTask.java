/*
 * Sends medicine search, medicine detail, prescription, voucher receipt and delivery address
 * requests to a pharmacy web service, and turns each response into an object for a ResultListener.
 * A public request method records the action in requestType and starts a HeaderTask with this
 * object as its LoadCallback. When the loader hands back the response bytes, didReceivedData runs
 * this AsyncTask with the text as its single argument. On the worker thread, runRequest uses
 * requestType to choose among parsing JSON into MedicineSearchResponse or SubstituteSearchResponse
 * lists, parsing prescription XML into EmrParcelable lists, or passing the raw text through, and
 * stores a LoadResult in resultCode. onPostExecute then reports the value or an error to the
 * listener on the main thread. An AsyncTask can be executed once, so one instance serves one
 * request.
 */
package com.velvivo.healthmobile.medicine.global;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivo.healthmobile.medicine.doctor.modal.PrescriptionXmlBuilder;
import com.velvivo.healthmobile.medicine.ehr.model.EmrParcelable;
import com.velvivo.healthmobile.medicine.medflow.refill_order.address.AddressRequest;
import com.velvivo.healthmobile.medicine.medicineDetail.model.SubstituteRequest;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineRequest;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.SubstituteSearchResponse;
import com.velvivo.healthmobile.medicine.loader.HeaderTask;
import com.velvivo.healthmobile.medicine.loader.HttpMethod;
import com.velvivo.healthmobile.medicine.loader.LoadCallback;
import com.velvivo.healthmobile.medicine.loader.LoadResult;
import com.velvivo.healthmobile.medicine.loader.LoaderException;
import com.velvivo.healthmobile.medicine.loader.ResultListener;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.PrescriptionUpload;
import com.velvivo.healthmobile.medicine.voucher.model.ReceiptUploadRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts both as the loader callback and as the background parser. The request type set by a public
 * method and the resultCode set on the worker thread are the state that links the request, parse
 * and delivery steps. AsyncTask makes writes in doInBackground visible to onPostExecute, so
 * resultCode needs no extra synchronisation.
 */
public class MedicineAsyncTask extends AsyncTask<String, Void, Object> implements LoadCallback
{
  /**
   * Selects the branch of runRequest that handles the response. If runRequest sees Not_Defined it
   * returns null, and the listener gets an error carrying NOT_DEFINED. Calling a second request
   * method on the same instance overwrites this value.
   */
  private ActionType requestType = ActionType.Not_Defined;
  /**
   * Passed to each HeaderTask and used by onPreExecute for the connectivity check.
   */
  private Context context = null;
  /**
   * Receives the parsed value or an error; every point that delivers to it checks it for null
   * first, so with no listener set the outcome is dropped.
   */
  private ResultListener listener = null;
  /**
   * Loader for the current request; each start method replaces it with a new HeaderTask.
   */
  private HeaderTask request = null;
  /**
   * Written by runRequest on the worker thread and read in onPostExecute. It starts as
   * NOT_DEFINED, and that is what an error reports when the XML parse throws before its case sets
   * a value.
   */
  private LoadResult resultCode = LoadResult.NOT_DEFINED;

  /**
   * Only stores the context; nothing is sent until one of the request methods is called.
   */
  public MedicineAsyncTask(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Turns a JSON array text into one MedicineSearchResponse per element, in array order. Returns
   * null when the task is cancelled, when the text is null, or when the text is not a JSON array
   * or a value cannot be read, so a single bad element discards the whole page. An empty array
   * gives an empty list, which runRequest still treats as success.
   */
  private ArrayList<MedicineSearchResponse> parseMedicineSearch(String paramString)
  {
    ArrayList localArrayList;
    if (!isCancelled())
    {
      localArrayList = new ArrayList();
      // A null response text yields null, which runRequest marks NOT_DEFINED and onPostExecute
      // reports as an error.
      if (paramString == null)
      {
        return null;
      }
      try
      {
        // Throws JSONException if the text is not an array, for example a single object; the catch
        // below turns that into a null result.
        JSONArray localJSONArray = new JSONArray(paramString);
        // The loop ends only through the return at the end of the array or through an exception.
        for (int i = 0; ; i++)
        {
          if (i >= localJSONArray.length())
          {
            return localArrayList;
          }
          // getJSONObject throws when an element is not an object, abandoning the whole list.
          JSONObject localJSONObject = localJSONArray.getJSONObject(i);
          MedicineSearchResponse localMedicineSearchResponse = new MedicineSearchResponse();
          // isNull is true both for a missing key and for an explicit JSON null, so absent fields
          // keep whatever value the new MedicineSearchResponse already holds.
          if (!localJSONObject.isNull("sessionID"))
            localMedicineSearchResponse.sessionId = localJSONObject.getString("sessionID");
          if (!localJSONObject.isNull("clientID"))
            localMedicineSearchResponse.clientId = localJSONObject.getString("clientID");
          if (!localJSONObject.isNull("message"))
            localMedicineSearchResponse.message = localJSONObject.getString("message");
          if (!localJSONObject.isNull("moleculeTypeName"))
            localMedicineSearchResponse.moleculeTypeName = localJSONObject.getString("moleculeTypeName");
          // From here most text fields use optString and numeric fields use optInt, which convert
          // instead of throwing: optInt turns the number 12.9 into 12 and a non-numeric string
          // into 0.
          if (!localJSONObject.isNull("productCategoryName"))
            localMedicineSearchResponse.productCategoryName = localJSONObject.optString("productCategoryName");
          if (!localJSONObject.isNull("warehouseName"))
            localMedicineSearchResponse.warehouseName = localJSONObject.optString("warehouseName");
          if (!localJSONObject.isNull("groupName"))
            localMedicineSearchResponse.groupName = localJSONObject.optString("groupName");
          if (!localJSONObject.isNull("subGroupName"))
            localMedicineSearchResponse.subGroupName = localJSONObject.optString("subGroupName");
          if (!localJSONObject.isNull("diseaseTypeName"))
            localMedicineSearchResponse.diseaseTypeName = localJSONObject.optString("diseaseTypeName");
          if (!localJSONObject.isNull("productTypeName"))
            localMedicineSearchResponse.productTypeName = localJSONObject.optString("productTypeName");
          if (!localJSONObject.isNull("description"))
            localMedicineSearchResponse.description = localJSONObject.optString("description");
          if (!localJSONObject.isNull("icon"))
            localMedicineSearchResponse.icon = localJSONObject.optString("icon");
          if (!localJSONObject.isNull("status"))
            localMedicineSearchResponse.status = localJSONObject.optString("status");
          if (!localJSONObject.isNull("itemType"))
            localMedicineSearchResponse.itemType = localJSONObject.optString("itemType");
          if (!localJSONObject.isNull("manfacuterName"))
            localMedicineSearchResponse.manufacturerName = localJSONObject.optString("manfacuterName");
          if (!localJSONObject.isNull("imageURL"))
            localMedicineSearchResponse.imageUrl = localJSONObject.optString("imageURL");
          if (!localJSONObject.isNull("created_By"))
            localMedicineSearchResponse.createdBy = localJSONObject.optString("created_By");
          if (!localJSONObject.isNull("brandsId"))
            localMedicineSearchResponse.brandsId = localJSONObject.optInt("brandsId");
          if (!localJSONObject.isNull("productPackagingId"))
            localMedicineSearchResponse.productPackagingId = localJSONObject.optInt("productPackagingId");
          if (!localJSONObject.isNull("manufacturerTagName"))
            localMedicineSearchResponse.manufacturerTagName = localJSONObject.optString("manufacturerTagName");
          if (!localJSONObject.isNull("moleculeTypeId"))
            localMedicineSearchResponse.moleculeTypeId = localJSONObject.optInt("moleculeTypeId");
          if (!localJSONObject.isNull("manufacturerTag"))
            localMedicineSearchResponse.manufacturerTag = localJSONObject.optInt("manufacturerTag");
          if (!localJSONObject.isNull("manufacturingDate"))
            localMedicineSearchResponse.manufacturingDate = localJSONObject.optString("manufacturingDate");
          if (!localJSONObject.isNull("packagingSizeName"))
            localMedicineSearchResponse.packagingSizeName = localJSONObject.optString("packagingSizeName");
          if (!localJSONObject.isNull("strengthUnitName"))
            localMedicineSearchResponse.strengthUnitName = localJSONObject.optString("strengthUnitName");
          if (!localJSONObject.isNull("productPackagingName"))
            localMedicineSearchResponse.productPackagingName = localJSONObject.optString("productPackagingName");
          if (!localJSONObject.isNull("packagingUnitName"))
            localMedicineSearchResponse.packagingUnitName = localJSONObject.optString("packagingUnitName");
          if (!localJSONObject.isNull("thumbnailImageURL"))
            localMedicineSearchResponse.thumbnailImageUrl = localJSONObject.optString("thumbnailImageURL");
          if (!localJSONObject.isNull("metaDescription"))
            localMedicineSearchResponse.metaDescription = localJSONObject.optString("metaDescription");
          if (!localJSONObject.isNull("productCategoryId"))
            localMedicineSearchResponse.productCategoryId = localJSONObject.optInt("productCategoryId");
          if (!localJSONObject.isNull("sellingPricePercentage"))
            localMedicineSearchResponse.sellingPricePercentage = localJSONObject.optInt("sellingPricePercentage");
          if (!localJSONObject.isNull("discountPricePercentage"))
            localMedicineSearchResponse.discountPricePercentage = localJSONObject.optInt("discountPricePercentage");
          if (!localJSONObject.isNull("strength"))
            localMedicineSearchResponse.strength = localJSONObject.optString("strength");
          if (!localJSONObject.isNull("strengthUnit"))
            localMedicineSearchResponse.strengthUnit = localJSONObject.optString("strengthUnit");
          if (!localJSONObject.isNull("productId"))
            localMedicineSearchResponse.productId = localJSONObject.optInt("productId");
          if (!localJSONObject.isNull("totalQuantity"))
            localMedicineSearchResponse.totalQuantity = localJSONObject.optInt("totalQuantity");
          // mrp uses getDouble, which throws on a non-numeric value; the exception ends the loop
          // and the method returns null instead of a partial list.
          if (!localJSONObject.isNull("mrp"))
            localMedicineSearchResponse.mrp = localJSONObject.getDouble("mrp");
          if (!localJSONObject.isNull("nelmtagName"))
            localMedicineSearchResponse.nelmtagName = localJSONObject.optString("nelmtagName");
          if (!localJSONObject.isNull("india_Or_MNC"))
            localMedicineSearchResponse.indiaOrMnc = localJSONObject.optString("india_Or_MNC");
          if (!localJSONObject.isNull("nelmtag"))
            localMedicineSearchResponse.nelmtag = localJSONObject.optInt("nelmtag");
          if (!localJSONObject.isNull("india_MNC"))
            localMedicineSearchResponse.indiaMnc = localJSONObject.optInt("india_MNC");
          if (!localJSONObject.isNull("expiryDate"))
            localMedicineSearchResponse.expiryDate = localJSONObject.optString("expiryDate");
          if (!localJSONObject.isNull("batchNumber"))
            localMedicineSearchResponse.batchNumber = localJSONObject.optString("batchNumber");
          if (!localJSONObject.isNull("packagingSize"))
            localMedicineSearchResponse.packagingSize = localJSONObject.optInt("packagingSize");
          if (!localJSONObject.isNull("packagingUnit"))
            localMedicineSearchResponse.packagingUnit = localJSONObject.optInt("packagingUnit");
          if (!localJSONObject.isNull("manfactureId"))
            localMedicineSearchResponse.manufactureId = localJSONObject.optInt("manfactureId");
          if (!localJSONObject.isNull("groupId"))
            localMedicineSearchResponse.groupId = localJSONObject.optInt("groupId");
          if (!localJSONObject.isNull("subGroupId"))
            localMedicineSearchResponse.subGroupId = localJSONObject.optInt("subGroupId");
          if (!localJSONObject.isNull("diseaseTypeId"))
            localMedicineSearchResponse.diseaseTypeId = localJSONObject.optInt("diseaseTypeId");
          if (!localJSONObject.isNull("brandsName"))
            localMedicineSearchResponse.brandsName = localJSONObject.optString("brandsName");
          if (!localJSONObject.isNull("strengthName"))
            localMedicineSearchResponse.strengthName = localJSONObject.optString("strengthName");
          if (!localJSONObject.isNull("video"))
            localMedicineSearchResponse.video = localJSONObject.optString("video");
          if (!localJSONObject.isNull("metaKeywords"))
            localMedicineSearchResponse.metaKeywords = localJSONObject.optString("metaKeywords");
          if (!localJSONObject.isNull("barcodeId"))
            localMedicineSearchResponse.barcodeId = localJSONObject.optInt("barcodeId");
          if (!localJSONObject.isNull("productTypeId"))
            localMedicineSearchResponse.productTypeId = localJSONObject.optInt("productTypeId");
          if (!localJSONObject.isNull("warehouseId"))
            localMedicineSearchResponse.warehouseId = localJSONObject.optInt("warehouseId");
          if (!localJSONObject.isNull("keywords"))
            localMedicineSearchResponse.keywords = localJSONObject.optString("keywords");
          // sellingPrice is read the same strict way as mrp, while discountPrice below goes
          // through optInt and loses any fraction, so 49.5 becomes 49.
          if (!localJSONObject.isNull("sellingPrice"))
            localMedicineSearchResponse.sellingPrice = localJSONObject.getDouble("sellingPrice");
          if (!localJSONObject.isNull("discountPrice"))
            localMedicineSearchResponse.discountPrice = localJSONObject.optInt("discountPrice");
          if (!localJSONObject.isNull("salesTax"))
            localMedicineSearchResponse.salesTax = localJSONObject.optInt("salesTax");
          if (!localJSONObject.isNull("purchaseTax"))
            localMedicineSearchResponse.purchaseTax = localJSONObject.optInt("purchaseTax");
          if (!localJSONObject.isNull("genericName"))
            localMedicineSearchResponse.genericName = localJSONObject.optString("genericName");
          if (!localJSONObject.isNull("created_On"))
            localMedicineSearchResponse.createdOn = localJSONObject.optString("created_On");
          if (!localJSONObject.isNull("iconUrl"))
            localMedicineSearchResponse.iconUrl = localJSONObject.optString("iconUrl");
          if (!localJSONObject.isNull("iconId"))
            localMedicineSearchResponse.iconId = localJSONObject.optInt("iconId");
          // Added only after all fields are set, so the list never holds a half-mapped element.
          localArrayList.add(localMedicineSearchResponse);
        }
      }
      catch (JSONException localJSONException)
      {
        // Falls through to the final return null, discarding elements already mapped.
        localJSONException.printStackTrace();
      }
    }
    else
    {
      // Reached when the task was already cancelled; the result is null, and a cancelled AsyncTask
      // gets onCancelled rather than onPostExecute.
      cancel(true);
    }
    return null;
  }

  /**
   * Walks pull-parser events until END_DOCUMENT and builds one EmrParcelable per prescriptionFile
   * element from the text of a fixed set of child tags. The list is created only at a
   * prescriptionFiles start tag, so a document without that tag returns null. Cancellation during
   * the walk throws LoaderException, which runRequest catches. Example:
   * <prescriptionFiles><prescriptionFile><prescriptionId> 7
   * </prescriptionId></prescriptionFile></prescriptionFiles> gives a list of one EmrParcelable
   * built from the map {prescriptionId=7}.
   */
  private ArrayList<EmrParcelable> parsePrescriptionXml(XmlPullParser paramXmlPullParser)
    throws LoaderException, IOException, XmlPullParserException
  {
    if (!isCancelled())
    {
      // Starts from the parser's current event, which is START_DOCUMENT for freshly set input.
      int i = paramXmlPullParser.getEventType();
      ArrayList localArrayList = null;
      // This first map collects fields that appear before any prescriptionFile. It is replaced at
      // each prescriptionFile start tag, so fields do not carry over from one prescription to the
      // next.
      HashMap localHashMap = new HashMap();
      while (true)
      {
        // 1 = END_DOCUMENT
        if (i == 1)
        {
          // No prescriptionFiles tag was seen, so the loop breaks to the final return null.
          if (localArrayList == null)
            break;
          return localArrayList;
        }
        // Checked once per event, so a long document stops soon after the task is cancelled.
        if (isCancelled())
        {
          throw new LoaderException("parseGetAllFriendsForUserIDResponse cancelled abruptly");
          
        }
        switch (i)
        {
          default:
          	break;
          // START_TAG
          case 2:
          {
            String str1 = paramXmlPullParser.getName();
            if (str1.equals("prescriptionFiles"))
              localArrayList = new ArrayList();
            else
             if (str1.equals("prescriptionFile"))
             {
            	 localHashMap = new HashMap();
             }
             else
             {
               // Only these nine tag names are stored. Any other start tag breaks out of the
               // switch, and its children are still visited as ordinary events, so a listed tag
               // nested inside it is stored too.
               if ((!str1.equals("healthsaverzm")) && (!str1.equals("message")) && (!str1.equals("sessionID"))
                && (!str1.equals("created_By")) && (!str1.equals("created_On")) && (!str1.equals("memberId"))
                && (!str1.equals("prescriptionId")) && (!str1.equals("prescriptionImageUrl")) && (!str1.equals("status")))
               	   break;
               // nextText reads the element's text and leaves the parser on its end tag, so the
               // next() below moves past that END_TAG and case 3 never sees it.
               String str2 = paramXmlPullParser.nextText();
               if (str2 == null)
                  throw new LoaderException("parseGetAllFriendsForUserIDResponse : null value for tag " + str1);
               // Values are trimmed and keyed by tag name; a tag repeated inside one
               // prescriptionFile keeps its last value.
               localHashMap.put(str1, str2.trim());
             }
            break;
           }
          // END_TAG
          case 3:
            // Closing a prescriptionFile turns the collected map into an EmrParcelable appended to
            // the list.
            if (paramXmlPullParser.getName().equals("prescriptionFile"))
              localArrayList.add(new EmrParcelable(localHashMap));
            
          }
        // Advances to the next event; TEXT and other event types hit the default branch and are
        // skipped.
        i = paramXmlPullParser.next();
        
      }
      
    }
    return null;
   
  }

  /**
   * Starts a request without a body. The loader reports back through this object's LoadCallback
   * methods, so the AsyncTask itself is not executed until data arrives.
   */
  private void startRequest(String paramString, HttpMethod paramRequestMethod)
  {
    this.request = new HeaderTask(paramRequestMethod);
    this.request.context = this.context;
    // Set before startLoad so the loader has its callback when it begins.
    this.request.setListener(this);
    this.request.startLoad(paramString);
  }

  /**
   * Works like startRequest, but for SOAP_POST or PUT it marks the request as XML and hands
   * paramString2 to the loader through its soapAction field. For other methods, paramString2 is
   * not attached to the request at all.
   */
  private void startRequestWithBody(String paramString1, String paramString2, HttpMethod paramRequestMethod)
  {
    this.request = new HeaderTask(paramRequestMethod);
    this.request.context = this.context;
    if ((paramRequestMethod == HttpMethod.SOAP_POST) || (paramRequestMethod == HttpMethod.PUT))
    {
      this.request.getHeaders().put("Content-Type", "application/xml");
      this.request.soapAction = paramString2;
    }
    this.request.setListener(this);
    this.request.startLoad(paramString1);
  }

  /**
   * Maps a JSON array text to SubstituteSearchResponse objects through setters, in array order.
   * Unlike parseMedicineSearch, it reads present fields with getString, getInt and getDouble
   * rather than the opt variants. A numeric field holding text such as abc therefore throws, and
   * the whole method returns null.
   */
  private ArrayList<SubstituteSearchResponse> parseSubstituteSearch(String paramString)
  {
    ArrayList localArrayList;
    if (!isCancelled())
    {
      localArrayList = new ArrayList();
      if (paramString == null)
      {
    	  // Cancelling from inside doInBackground routes the outcome to onCancelled rather than
    	  // onPostExecute.
    	  cancel(true);
    	  localArrayList=null;
      }
      else
      {
      try
      {
          JSONArray localJSONArray = new JSONArray(paramString);
          // The index advances at the end of each pass; an exception anywhere in the body leaves
          // the loop with the list set to null.
          int i=0;
          while(i<localJSONArray.length())
          {
            JSONObject localJSONObject = localJSONArray.getJSONObject(i);
            SubstituteSearchResponse localSubstitute = new SubstituteSearchResponse();

            if (!localJSONObject.isNull("sessionID"))
              localSubstitute.setSessionId(localJSONObject.getString("sessionID"));
            if (!localJSONObject.isNull("clientID"))
              localSubstitute.setClientId(localJSONObject.getString("clientID"));
            if (!localJSONObject.isNull("message"))
              localSubstitute.setMessage(localJSONObject.getString("message"));
            if (!localJSONObject.isNull("moleculeTypeName"))
              localSubstitute.setMoleculeTypeName(localJSONObject.getString("moleculeTypeName"));
            if (!localJSONObject.isNull("productTypeName"))
              localSubstitute.setProductTypeName(localJSONObject.getString("productTypeName"));
            if (!localJSONObject.isNull("description"))
              localSubstitute.setDescription(localJSONObject.getString("description"));
            if (!localJSONObject.isNull("status"))
              localSubstitute.setStatus(localJSONObject.getString("status"));
            if (!localJSONObject.isNull("strength"))
              localSubstitute.setStrength(localJSONObject.getString("strength"));
            // strengthUnit here, and created_By further down, are read as ints, while
            // parseMedicineSearch reads both as strings; a non-numeric value throws and discards
            // the list.
            if (!localJSONObject.isNull("strengthUnit"))
              localSubstitute.setStrengthUnit(localJSONObject.getInt("strengthUnit"));
            if (!localJSONObject.isNull("productPackagingId"))
              localSubstitute.setProductPackagingId(localJSONObject.getInt("productPackagingId"));
            if (!localJSONObject.isNull("manufacturerTagName"))
              localSubstitute.setManufacturerTagName(localJSONObject.getString("manufacturerTagName"));
            if (!localJSONObject.isNull("moleculeTypeId"))
              localSubstitute.setMoleculeTypeId(localJSONObject.getInt("moleculeTypeId"));
            if (!localJSONObject.isNull("manufacturerTag"))
              localSubstitute.setManufacturerTag(localJSONObject.getInt("manufacturerTag"));
            if (!localJSONObject.isNull("manufacturingDate"))
              localSubstitute.setManufacturingDate(localJSONObject.getString("manufacturingDate"));
            if (!localJSONObject.isNull("packagingSizeName"))
              localSubstitute.setPackagingSizeName(localJSONObject.getString("packagingSizeName"));
            if (!localJSONObject.isNull("manfacuterName"))
              localSubstitute.setManufacturerName(localJSONObject.getString("manfacuterName"));
            if (!localJSONObject.isNull("strengthUnitName"))
              localSubstitute.setStrengthUnitName(localJSONObject.getString("strengthUnitName"));
            if (!localJSONObject.isNull("productPackagingName"))
              localSubstitute.setProductPackagingName(localJSONObject.getString("productPackagingName"));
            if (!localJSONObject.isNull("packagingUnitName"))
              localSubstitute.setPackagingUnitName(localJSONObject.getString("packagingUnitName"));
            if (!localJSONObject.isNull("thumbnailImageURL"))
              localSubstitute.setThumbnailImageUrl(localJSONObject.getString("thumbnailImageURL"));
            if (!localJSONObject.isNull("metaDescription"))
              localSubstitute.setMetaDescription(localJSONObject.getString("metaDescription"));
            if (!localJSONObject.isNull("productCategoryId"))
              localSubstitute.setProductCategoryId(localJSONObject.getInt("productCategoryId"));
            // The two percentage fields are kept as doubles here, whereas parseMedicineSearch
            // truncates them through optInt.
            if (!localJSONObject.isNull("sellingPricePercentage"))
              localSubstitute.sellingPricePercentage = localJSONObject.getDouble("sellingPricePercentage");
            if (!localJSONObject.isNull("discountPricePercentage"))
              localSubstitute.discountPricePercentage = localJSONObject.getDouble("discountPricePercentage");
            if (!localJSONObject.isNull("brandsId"))
              localSubstitute.setBrandsId(localJSONObject.getInt("brandsId"));
            if (!localJSONObject.isNull("groupId"))
              localSubstitute.setGroupId(localJSONObject.getInt("groupId"));
            if (!localJSONObject.isNull("mrp"))
              localSubstitute.setMrp(localJSONObject.getDouble("mrp"));
            if (!localJSONObject.isNull("nelmtagName"))
              localSubstitute.setNelmtagName(localJSONObject.getString("nelmtagName"));
            if (!localJSONObject.isNull("india_Or_MNC"))
              localSubstitute.setIndiaOrMnc(localJSONObject.getString("india_Or_MNC"));
            if (!localJSONObject.isNull("nelmtag"))
              localSubstitute.setNelmtag(localJSONObject.getInt("nelmtag"));
            if (!localJSONObject.isNull("india_MNC"))
              localSubstitute.setIndiaMnc(localJSONObject.getInt("india_MNC"));
            if (!localJSONObject.isNull("expiryDate"))
              localSubstitute.setExpiryDate(localJSONObject.getString("expiryDate"));
            if (!localJSONObject.isNull("batchNumber"))
              localSubstitute.setBatchNumber(localJSONObject.getString("batchNumber"));
            if (!localJSONObject.isNull("packagingSize"))
              localSubstitute.setPackagingSize(localJSONObject.getInt("packagingSize"));
            if (!localJSONObject.isNull("packagingUnit"))
              localSubstitute.setPackagingUnit(localJSONObject.getInt("packagingUnit"));
            if (!localJSONObject.isNull("icon"))
              localSubstitute.setIcon(localJSONObject.getString("icon"));
            if (!localJSONObject.isNull("manfactureId"))
              localSubstitute.setManufactureId(localJSONObject.getInt("manfactureId"));
            if (!localJSONObject.isNull("subGroupId"))
              localSubstitute.setSubGroupId(localJSONObject.getInt("subGroupId"));
            if (!localJSONObject.isNull("diseaseTypeId"))
              localSubstitute.setDiseaseTypeId(localJSONObject.getInt("diseaseTypeId"));
            if (!localJSONObject.isNull("brandsName"))
              localSubstitute.setBrandsName(localJSONObject.getString("brandsName"));
            if (!localJSONObject.isNull("strengthName"))
              localSubstitute.setStrengthName(localJSONObject.getString("strengthName"));
            if (!localJSONObject.isNull("video"))
              localSubstitute.setVideo(localJSONObject.getString("video"));
            if (!localJSONObject.isNull("metaKeywords"))
              localSubstitute.setMetaKeywords(localJSONObject.getString("metaKeywords"));
            if (!localJSONObject.isNull("barcodeId"))
              localSubstitute.setBarcodeId(localJSONObject.getInt("barcodeId"));
            if (!localJSONObject.isNull("productTypeId"))
              localSubstitute.setProductTypeId(localJSONObject.getInt("productTypeId"));
            if (!localJSONObject.isNull("warehouseId"))
              localSubstitute.setWarehouseId(localJSONObject.getInt("warehouseId"));
            if (!localJSONObject.isNull("keywords"))
              localSubstitute.setKeywords(localJSONObject.getString("keywords"));
            if (!localJSONObject.isNull("totalQuantity"))
              localSubstitute.setTotalQuantity(localJSONObject.getInt("totalQuantity"));
            if (!localJSONObject.isNull("sellingPrice"))
              localSubstitute.setSellingPrice(localJSONObject.getDouble("sellingPrice"));
            if (!localJSONObject.isNull("discountPrice"))
              localSubstitute.setDiscountPrice(localJSONObject.getInt("discountPrice"));
            if (!localJSONObject.isNull("itemType"))
              localSubstitute.setItemType(localJSONObject.getString("itemType"));
            if (!localJSONObject.isNull("salesTax"))
              localSubstitute.setSalesTax(localJSONObject.getInt("salesTax"));
            if (!localJSONObject.isNull("purchaseTax"))
              localSubstitute.setPurchaseTax(localJSONObject.getInt("purchaseTax"));
            if (!localJSONObject.isNull("genericName"))
              localSubstitute.setGenericName(localJSONObject.getString("genericName"));
            if (!localJSONObject.isNull("created_On"))
              localSubstitute.setCreatedOn(localJSONObject.getString("created_On"));
            if (!localJSONObject.isNull("imageURL"))
              localSubstitute.setImageUrl(localJSONObject.getString("imageURL"));
            if (!localJSONObject.isNull("created_By"))
              localSubstitute.setCreatedBy(localJSONObject.getInt("created_By"));
            if (!localJSONObject.isNull("warehouseName"))
              localSubstitute.setWarehouseName(localJSONObject.getString("warehouseName"));
            if (!localJSONObject.isNull("groupName"))
              localSubstitute.setGroupName(localJSONObject.getString("groupName"));
            if (!localJSONObject.isNull("subGroupName"))
              localSubstitute.setSubGroupName(localJSONObject.getString("subGroupName"));
            if (!localJSONObject.isNull("diseaseTypeName"))
              localSubstitute.setDiseaseTypeName(localJSONObject.getString("diseaseTypeName"));
            if (!localJSONObject.isNull("productId"))
              localSubstitute.setProductId(localJSONObject.getInt("productId"));
            if (!localJSONObject.isNull("iconUrl"))
              localSubstitute.iconUrl = localJSONObject.getString("iconUrl");
            if (!localJSONObject.isNull("iconId"))
              localSubstitute.iconId = localJSONObject.getInt("iconId");
            localArrayList.add(localSubstitute);
            
            i++;
          }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        // A malformed response gives null, not the elements parsed before the error.
        localArrayList=null;
      }
      }
    }
    else
    {
      // A task already cancelled yields null without reading the input.
      localArrayList=null;
    }
    return localArrayList;
  }

  /**
   * Dispatches the response text in paramArrayOfString[0] by requestType and sets resultCode
   * before returning. The search actions return a MedicineSearchResponse list, MEDICINE_DETAIL a
   * SubstituteSearchResponse list, and GET_PRESCRIPTION an EmrParcelable list. The upload, address
   * and ADD_MEDICINE actions return the raw text unchanged for the listener to interpret. Any
   * exception is printed and becomes a null result.
   */
  protected Object runRequest(String... paramArrayOfString)
  {
	
    if (!isCancelled())
      try
      {
        switch (requestType)
        {
         case Not_Defined:
        	resultCode = LoadResult.NOT_DEFINED;
        	break;
       
        case SEARCH_PRODUCT:
        {
          ArrayList localArrayList = parseMedicineSearch(paramArrayOfString[0]);
          // An empty list still counts as success; only a null list, from a cancelled task, a null
          // input or bad JSON, is marked NOT_DEFINED.
          resultCode = localArrayList != null ? LoadResult.SUCCESS : LoadResult.NOT_DEFINED;
          return localArrayList;
        } 
        
        // Parsed exactly like SEARCH_PRODUCT; searchBySalt sets this action, while searchProduct
        // and searchMoreByGenericName set SEARCH_PRODUCT.
        case SEARCH_GENERIC_NAME:
        { 
          ArrayList localArrayList = parseMedicineSearch(paramArrayOfString[0]);
          resultCode = localArrayList != null ? LoadResult.SUCCESS : LoadResult.NOT_DEFINED;
          return localArrayList;
        }
        
        case MEDICINE_DETAIL:
        {
      	  ArrayList localArrayList = parseSubstituteSearch(paramArrayOfString[0]);
          resultCode = LoadResult.SUCCESS;
          return localArrayList;
        }
        
        // The upload actions return the server's reply text as is; no status inside it is checked
        // here.
        case 	UPLOAD_PRESCIPTION:
        {
      	  resultCode = LoadResult.SUCCESS;
          return paramArrayOfString[0];
        }
        
        case UPLOAD_E_PRESCIPTION:
        {
          resultCode = LoadResult.SUCCESS;
          return paramArrayOfString[0];
        }
        
        case GET_PRESCRIPTION:
        {
          // A new parser for each response; setInput with a StringReader leaves it at
          // START_DOCUMENT, where parsePrescriptionXml begins.
          XmlPullParser localXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
          localXmlPullParser.setInput(new StringReader(paramArrayOfString[0]));
          ArrayList localArrayList = parsePrescriptionXml(localXmlPullParser);
                
         	resultCode = LoadResult.SUCCESS;
            return localArrayList;
          
        }
        case UPLOAD_VOUCHERRECEIPT:			 
        {
         	  resultCode = LoadResult.SUCCESS;
              return paramArrayOfString[0];
        }
        case GETDELIVERY_ADDRESS:
        {
         	  resultCode = LoadResult.SUCCESS;
              return paramArrayOfString[0];
        }
        case ADD_MEDICINE:
        {
        	String result;
          result = paramArrayOfString[0];
          resultCode = LoadResult.SUCCESS;
          return result;
        }
        
        }
       }
    catch (Exception localException)
        {
          // resultCode keeps its earlier value, and the null result below makes onPostExecute
          // report an error carrying that value.
          localException.printStackTrace();
        }
    else
      cancel(true);
    return null;
	  }

  /**
   * onPreExecute, didReceivedError and onPostExecute each read the listener when they run, so it
   * should be set before the response comes back.
   */
  public void setListener(ResultListener paramListener)
  {
    this.listener = paramListener;
  }

  /**
   * Posts the XML from toXml as a SOAP_POST; the reply reaches the listener unparsed, as a String.
   */
  public void uploadEPrescription(PrescriptionXmlBuilder paramDoctorPrescription)
  {
    this.requestType = ActionType.UPLOAD_E_PRESCIPTION;
    startRequestWithBody("http://api.pharmacy.example/service/jaxrs/PrescriptionServices/addPrescriptionMobileByDoctor", paramDoctorPrescription.toXml(), HttpMethod.SOAP_POST);
  }

  /**
   * Posts the request XML as a SOAP_POST and hands the raw reply String to the listener; toXml is
   * called twice, once for the log line and once for the body.
   */
  public void getDeliveryAddress(AddressRequest paramAddressRequest)
  {
    Log.i("test", "getMappedDeliveryAddressOfUser------ " + paramAddressRequest.toXml());
    this.requestType = ActionType.GETDELIVERY_ADDRESS;
    startRequestWithBody("http://api.pharmacy.example/serviceNew/jaxrs/MappMemberDeliveryService/getMappMemberDelivery", paramAddressRequest.toXml(), HttpMethod.SOAP_POST);
  }

  /**
   * Builds a GET path from the literal segment test followed by nine request fields in a fixed
   * order, none of them URI-encoded. For example, sessionId s1, moleculeTypeId 4 and strength 500
   * make the path continue /test/s1/4/500/ before the remaining six fields. The reply is parsed as
   * substitute results.
   */
  public void getMedicineDetail(SubstituteRequest paramSubstituteRequest)
  {
    this.requestType = ActionType.MEDICINE_DETAIL;
    StringBuilder localStringBuilder = new StringBuilder().append("http://api.pharmacy.example/service/jaxrs/ProductServices/getSubsitute/").append("test");
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.sessionId);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.moleculeTypeId);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.strength);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.strengthUnit);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.productPackagingId);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.productTypeId);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.manufacturerId);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.startIndex);
    localStringBuilder.append("/");
    localStringBuilder.append(paramSubstituteRequest.endIndex);
    Log.v("Parser", "URL " + localStringBuilder.toString());
    startRequest(localStringBuilder.toString(), HttpMethod.GET);
  }

  /**
   * Only the query goes through Uri.encode, so a query such as para 500 becomes para%20500 and a
   * slash in it cannot add path segments. The session id, offset and end index follow as plain
   * segments, and the reply is parsed as a product search.
   */
  public void searchProduct(MedicineRequest paramMedicineRequest)
  {
    this.requestType = ActionType.SEARCH_PRODUCT;
    startRequest("http://api.pharmacy.example/service/jaxrs/ProductServices/getTitleFromMongoDB/test/" + Uri.encode(paramMedicineRequest.getQuery()) + "/" + paramMedicineRequest.getSessionId() + "/" + paramMedicineRequest.getOffset() + "/" + paramMedicineRequest.getEndIndex(), HttpMethod.GET);
  }

  /**
   * Posts the prescription XML as a SOAP_POST; the server's reply is passed to the listener as a
   * raw String.
   */
  public void uploadPrescription(PrescriptionUpload paramPrescription)
  {
    Log.i("test", "userid is : " + paramPrescription.memberId);
    this.requestType = ActionType.UPLOAD_PRESCIPTION;
    Log.d("Parser", "prescription.toAddPresciptionXml()" + paramPrescription.toXml());
    startRequestWithBody("http://api.pharmacy.example/service/jaxrs/PrescriptionServices/addPrescriptionMobileNew", paramPrescription.toXml(), HttpMethod.SOAP_POST);
  }

  /**
   * Posts the receipt XML as a SOAP_POST; the reply is passed on unparsed, as for the other
   * uploads.
   */
  public void uploadVoucherReceipt(ReceiptUploadRequest paramVoucherReceipt)
  {
    this.requestType = ActionType.UPLOAD_VOUCHERRECEIPT;
    Log.d("Parser", "voucherReceipt.toAddVoucherReceiptXml()" + paramVoucherReceipt.toXml());
    startRequestWithBody("http://api.pharmacy.example/service/jaxrs/MappUploadReceiptServices/addMappUploadReceipt", paramVoucherReceipt.toXml(), HttpMethod.SOAP_POST);
  }

  /**
   * Uses REST_GET rather than GET and places the literal segment healthsaverzm between the two
   * arguments, neither of which is encoded; the XML reply is parsed into EmrParcelable objects.
   */
  public void getPrescriptions(String paramString1, String paramString2)
  {
    this.requestType = ActionType.GET_PRESCRIPTION;
    startRequest("http://api.pharmacy.example/service/jaxrs/PrescriptionServices/getPrescriptionsOfaMember/" + paramString1 + "/healthsaverzm/" + paramString2, HttpMethod.REST_GET);
  }

  /**
   * Records SEARCH_PRODUCT, so the reply is parsed like a product search. The path puts the
   * encoded query before the literal test segment and uses the generic start and end indexes
   * instead of the offset and end index.
   */
  public void searchMoreByGenericName(MedicineRequest paramMedicineRequest)
  {
    this.requestType = ActionType.SEARCH_PRODUCT;
    startRequest("http://api.pharmacy.example/service/jaxrs/ProductServices/getMoreMedicineFromGenericName/" + Uri.encode(paramMedicineRequest.getQuery()) + "/test" + "/" + paramMedicineRequest.getSessionId() + "/" + paramMedicineRequest.getGenericStartIndex() + "/" + paramMedicineRequest.getGenericEndIndex(), HttpMethod.GET);
  }

  /**
   * Records SEARCH_GENERIC_NAME, which runRequest parses like a product search, and builds the
   * same path shape as searchProduct under getBySalt.
   */
  public void searchBySalt(MedicineRequest paramMedicineRequest)
  {
    this.requestType = ActionType.SEARCH_GENERIC_NAME;
    startRequest("http://api.pharmacy.example/service/jaxrs/ProductServices/getBySalt/test/" + Uri.encode(paramMedicineRequest.getQuery()) + "/" + paramMedicineRequest.getSessionId() + "/" + paramMedicineRequest.getOffset() + "/" + paramMedicineRequest.getEndIndex(), HttpMethod.GET);
  }

  // Hands the raw response to this task so it is parsed off the main thread.
  @Override
  public void didReceivedData(byte[] paramArrayOfByte)
  {
    // new String decodes with the platform default charset, which is UTF-8 on Android.
    String str = new String(paramArrayOfByte);
    Log.i("test", "output is : " + str + "this.getStauts : " + getStatus());
    Log.i("test", "this.getStauts : " + getStatus());
    // An AsyncTask can be executed once. These checks stop a cancelled or finished task from being
    // started again, and in that case the data is dropped.
    if ((!isCancelled()) && ((getStatus() == AsyncTask.Status.PENDING) || (getStatus() == AsyncTask.Status.RUNNING)))
      executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { str });
  }

  /**
   * Forwards loader failures straight to the listener without running the task, so no parsing
   * happens on this path.
   */
  @Override
  public void didReceivedError(LoadResult paramResponseCode)
  {
    if (this.listener != null)
      this.listener.didReceivedError(paramResponseCode);
  }

  /**
   * Progress from the loader is ignored.
   */
  @Override
  public void didReceivedProgress(double paramDouble)
  {
  }

  @Override
  protected Object doInBackground(String... paramArrayOfString)
  {
    // Runs on a worker thread of THREAD_POOL_EXECUTOR, so the parse methods must not touch views.
    return runRequest(paramArrayOfString);
  }

  /**
   * Runs on the main thread after doInBackground, and not at all if the task was cancelled. A null
   * result goes to didReceivedError with resultCode. A non-null result goes to didReceivedData
   * when resultCode is SUCCESS, which runRequest sets alongside each non-null value it returns.
   */
  @Override
  protected void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    Log.i("test", "result is : " + paramObject + "    " + this.resultCode);
    if (this.listener != null)
    {
      if (paramObject != null)
      {
        if (this.resultCode == LoadResult.SUCCESS)
          this.listener.didReceivedData(paramObject);
      }
      else
      {
    	  this.listener.didReceivedError(this.resultCode);
      
      }
      
    }
  }

  /**
   * Runs when didReceivedData calls executeOnExecutor, so this check happens after the loader has
   * already received a response. With no connection it reports CONNECTIVITY_ERROR and cancels the
   * task; the isCancelled checks in runRequest and the parsers then skip parsing, and
   * onPostExecute is not called.
   */
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (!NetworkUtils.isNetworkConnected(this.context))
    {
      if (this.listener != null)
        this.listener.didReceivedError(LoadResult.CONNECTIVITY_ERROR);
      cancel(true);
    }
  }
}
