/*
 * Translates between the server's JSON and the app's beans: request builders return a fresh
 * JSONObject holding the fields one call needs, and response readers turn a reply into beans.
 * Private helpers carry the shared work, so a change there alters several calls: list() turns a
 * missing array into an empty one, reply() backs every reader that takes raw text, and farmers(),
 * issues() and areas() back more than one public reader. Required keys are read with getString,
 * getInt or getJSONObject and throw JSONException when absent, while optional ones use optString
 * or optJSONObject.
 */
package com.app.pdfbs_v2.json;

import com.app.pdfbs_v2.bean.AreaBean;
import com.app.pdfbs_v2.bean.AreaListResponseBean;
import com.app.pdfbs_v2.bean.BankBean;
import com.app.pdfbs_v2.bean.BankListResponseBean;
import com.app.pdfbs_v2.bean.BranchBean;
import com.app.pdfbs_v2.bean.BranchesListResponseBean;
import com.app.pdfbs_v2.bean.CenterBean;
import com.app.pdfbs_v2.bean.CenterListResponseBean;
import com.app.pdfbs_v2.bean.CropDataBean;
import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.bean.FarmerBean;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.bean.FarmerListResponseBean;
import com.app.pdfbs_v2.bean.ItemBean;
import com.app.pdfbs_v2.bean.LoginResponseBean;
import com.app.pdfbs_v2.bean.LoginResponseUserTypeBean;
import com.app.pdfbs_v2.bean.NextFarmerIdResponseBean;
import com.app.pdfbs_v2.bean.ReceiptNumberItemListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.bean.ReceiptNumberListResponseBean;
import com.app.pdfbs_v2.bean.SeasonBean;
import com.app.pdfbs_v2.bean.SeasonDataBean;
import com.app.pdfbs_v2.bean.SeasonListResponseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonValueParser {
    /**
     * Created lazily by getIntance; the class holds no other state, so each method depends only on
     * its arguments.
     */
    private static JsonValueParser instance;

    public static JsonValueParser getIntance() {
        if (instance == null) {
            instance = new JsonValueParser();
        }
        return instance;
    }

    // ---- helpers ----

    private JSONArray list(JSONObject json, String key) {
        // optJSONArray gives null for a missing key or a non-array value; both become an empty
        // array, so the readers loop zero times instead of throwing.
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    // generic status/message reply (login, add/edit/delete farmer and issue, next receipt no.)
    private LoginResponseBean reply(String response) throws JSONException {
        // Takes the raw body text, unlike most readers here, which take a parsed JSONObject; text
        // that is not a JSON object throws.
        JSONObject json = new JSONObject(response);
        LoginResponseBean bean = new LoginResponseBean();
        // status is required and read as an int, so {"status":"1"} still parses, while a missing
        // or non-numeric status throws.
        bean.setStatus(json.getInt("status"));
        // The other three keys are optional, and each reads as an empty string when absent.
        bean.setMessage(json.optString("message"));
        bean.setToken(json.optString("token"));
        bean.setNumber(json.optString("number"));
        return bean;
    }

    /**
     * Reads areaList from whichever object it is given: getAreaList passes the nested
     * GetAreaResponse object, while getAreaListResponseData passes the top level.
     */
    private ArrayList<AreaBean> areas(JSONObject json) throws JSONException {
        JSONArray array = list(json, "areaList");
        ArrayList<AreaBean> areas = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AreaBean bean = new AreaBean();
            // Every entry must have both id and name; one entry missing either aborts the whole
            // parse with JSONException, not just that row.
            bean.setId(o.getString("id"));
            bean.setName(o.getString("name"));
            areas.add(bean);
        }
        return areas;
    }

    /**
     * Shared by getFarmerListResponseData and its with-limit twin, so both accept the same reply
     * shape.
     */
    private FarmerListResponseBean farmers(JSONObject json) throws JSONException {
        FarmerListResponseBean bean = new FarmerListResponseBean();
        bean.setStatus(json.getString("status"));
        // moreResultsExist is optional, while status is required.
        bean.setMoreResultsExist(json.optString("moreResultsExist"));
        JSONArray array = list(json, "farmerList");
        ArrayList<FarmerListBean> farmers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            FarmerListBean f = new FarmerListBean();
            // All sixteen keys are required on every entry, so one missing key fails the whole
            // list.
            f.setNumber(o.getString("number"));
            f.setName(o.getString("name"));
            f.setSurname(o.getString("surname"));
            f.setAddress(o.getString("address"));
            f.setTelephone(o.getString("telephone"));
            f.setGender(o.getString("gender"));
            f.setNic(o.getString("nic"));
            f.setNationality(o.getString("nationality"));
            f.setAcherage(o.getString("acherage"));
            f.setCategory(o.getString("category"));
            f.setBank(o.getString("bank"));
            f.setBranch(o.getString("branch"));
            f.setCentre(o.getString("centre"));
            f.setArea(o.getString("area"));
            f.setAcno(o.getString("acno"));
            f.setAcholder(o.getString("acholder"));
            farmers.add(f);
        }
        bean.setFarmerList(farmers);
        return bean;
    }

    /**
     * Reads one issue object; it is used for each issueList entry and also by the single-issue
     * details reader.
     */
    private ReceiptNumberListBean issue(JSONObject o) throws JSONException {
        ReceiptNumberListBean bean = new ReceiptNumberListBean();
        bean.setRecno(o.getString("recno"));
        bean.setDate(o.getString("date"));
        bean.setSeason(o.getString("season"));
        bean.setFarmerno(o.getString("farmerno"));
        bean.setName(o.getString("name"));
        bean.setArea(o.getString("area"));
        bean.setCentre(o.getString("centre"));
        bean.setTotal(o.getString("total"));
        bean.setUsername(o.getString("username"));
        // Kept as a string, which IssueItemAdapter compares with "0".
        bean.setProcessed(o.getString("processed"));
        // An issue without an item array gets an empty line list; each line that is present must
        // carry all six keys.
        JSONArray array = list(o, "item");
        ArrayList<ReceiptNumberItemListBean> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject line = array.getJSONObject(i);
            ReceiptNumberItemListBean item = new ReceiptNumberItemListBean();
            item.setItem(line.getString("item"));
            item.setDesc(line.getString("desc"));
            item.setUnit(line.getString("unit"));
            item.setQty(line.getString("qty"));
            item.setRate(line.getString("rate"));
            item.setVal(line.getString("val"));
            items.add(item);
        }
        bean.setItem(items);
        return bean;
    }

    /**
     * Backs the search reader, the search-with-limit reader and the my-issues-with-limit reader,
     * so all three expect the same top-level keys.
     */
    private ReceiptNumberListResponseBean issues(JSONObject json) throws JSONException {
        ReceiptNumberListResponseBean bean = new ReceiptNumberListResponseBean();
        bean.setStatus(json.getString("status"));
        bean.setMoreResultsExist(json.optString("moreResultsExist"));
        JSONArray array = list(json, "issueList");
        ArrayList<ReceiptNumberListBean> issues = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an entry is not an object, for example a bare string in the
            // array.
            issues.add(issue(array.getJSONObject(i)));
        }
        bean.setIssueList(issues);
        return bean;
    }

    /**
     * Shared by the add and edit builders, so both send the same body.
     */
    private JSONObject farmerJson(FarmerBean f) throws JSONException {
        // Writes fifteen of the bean's sixteen fields and leaves out area; put with a null value
        // removes the key, so unset fields are absent rather than sent as JSON null.
        return new JSONObject()
                .put("number", f.getNumber())
                .put("name", f.getName())
                .put("surname", f.getSurname())
                .put("address", f.getAddress())
                .put("telephone", f.getTelephone())
                .put("gender", f.getGender())
                .put("nic", f.getNic())
                .put("nationality", f.getNationality())
                .put("acherage", f.getAcherage())
                .put("category", f.getCategory())
                .put("bank", f.getBank())
                .put("branch", f.getBranch())
                .put("centre", f.getCentre())
                .put("acno", f.getAcno())
                .put("acholder", f.getAcholder());
    }

    /**
     * Shared by crop upload and edit; id is never written, so the server receives only the
     * seventeen fields listed here.
     */
    private JSONObject cropJson(CropItemBean c) throws JSONException {
        // Null fields are dropped by put rather than sent as JSON null.
        return new JSONObject()
                .put("slipno", c.getSlipno())
                .put("farmerno", c.getFarmerno())
                .put("name", c.getName())
                .put("season", c.getSeason())
                .put("area", c.getArea())
                .put("centre", c.getCentre())
                .put("date", c.getDate())
                .put("g1", c.getG1())
                .put("g2", c.getG2())
                .put("g3", c.getG3())
                .put("g4", c.getG4())
                .put("g5", c.getG5())
                .put("g6", c.getG6())
                .put("reject", c.getReject())
                .put("grosstot", c.getGrosstot())
                .put("nettot", c.getNettot())
                .put("quality", c.getQuality());
    }

    /**
     * Builds one issue line; recno is repeated on each line as well as on the issue header.
     */
    private JSONObject issueLine(String recno, String item, String desc, String unit, String qty, String rate, String val) throws JSONException {
        return new JSONObject()
                .put("recno", recno)
                .put("item", item)
                .put("desc", desc)
                .put("unit", unit)
                .put("qty", qty)
                .put("rate", rate)
                .put("val", val);
    }

    // ---- login / generic ----

    public JSONObject getLoginJson(String userName, String password) throws JSONException {
        return new JSONObject().put("username", userName).put("password", password);
    }

    /**
     * A thin alias of reply(), like the other readers that take text, so changing reply() changes
     * all of them.
     */
    public LoginResponseBean getLoginResponseData(String response) throws JSONException {
        return reply(response);
    }

    /**
     * Takes an already parsed object; status is required as a string, and user is optional and
     * null when absent.
     */
    public LoginResponseUserTypeBean getLoginResponseUserTypeData(JSONObject json) throws JSONException {
        LoginResponseUserTypeBean bean = new LoginResponseUserTypeBean();
        bean.setStatus(json.getString("status"));
        bean.setUser(json.optJSONObject("user"));
        return bean;
    }

    /**
     * Throws when status is missing; a numeric string such as "200" is accepted.
     */
    public int statusCode(JSONObject json) throws JSONException {
        return json.getInt("status");
    }

    /**
     * Never throws, since a missing message yields an empty string.
     */
    public String getMessage(JSONObject json) {
        return json.optString("message");
    }

    // ---- crop ----

    public JSONObject getCropLimitSearchJson(String receiptNo, int limit) throws JSONException {
        // limit goes out as a JSON number, as in {"slipno":"12","limit":20}, unlike the farmer and
        // issue builders, which send limit as a string.
        return new JSONObject().put("slipno", receiptNo).put("limit", limit);
    }

    /**
     * The same numeric limit with no slipno, so the body holds limit alone.
     */
    public JSONObject getMyCropSearchJsonByLimit(int limit) throws JSONException {
        return new JSONObject().put("limit", limit);
    }

    public JSONObject getCropSearchJson(String receiptNo) throws JSONException {
        return new JSONObject().put("slipno", receiptNo);
    }

    /**
     * An empty object, so the request carries no filter.
     */
    public JSONObject getMyCropSearchJson() {
        return new JSONObject();
    }

    /**
     * Every cropList entry must carry all eighteen keys, id included, and the list is empty when
     * the array is missing.
     */
    public CropDataBean getCropList(JSONObject json, boolean isSearchList) throws JSONException {
        CropDataBean bean = new CropDataBean();
        // status is required as a string here, unlike the int read by reply().
        bean.setStatus(json.getString("status"));
        JSONArray array = list(json, "cropList");
        ArrayList<CropItemBean> crops = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            CropItemBean c = new CropItemBean();
            c.setId(o.getString("id"));
            c.setSlipno(o.getString("slipno"));
            c.setFarmerno(o.getString("farmerno"));
            c.setName(o.getString("name"));
            c.setSeason(o.getString("season"));
            c.setArea(o.getString("area"));
            c.setCentre(o.getString("centre"));
            c.setDate(o.getString("date"));
            c.setG1(o.getString("g1"));
            c.setG2(o.getString("g2"));
            c.setG3(o.getString("g3"));
            c.setG4(o.getString("g4"));
            c.setG5(o.getString("g5"));
            c.setG6(o.getString("g6"));
            c.setReject(o.getString("reject"));
            c.setGrosstot(o.getString("grosstot"));
            c.setNettot(o.getString("nettot"));
            c.setQuality(o.getString("quality"));
            crops.add(c);
        }
        bean.setCropList(crops);
        return bean;
    }

    /**
     * Deletion is keyed by slipno alone.
     */
    public JSONObject getCropDeleteJson(String slipno) throws JSONException {
        return new JSONObject().put("slipno", slipno);
    }

    /**
     * Unlike getMessage, message is required here, and its absence throws.
     */
    public String getCropDeleteMessage(JSONObject json) throws JSONException {
        return json.getString("message");
    }

    /**
     * An empty body; the next slip number comes back in the reply and is read by
     * getSlipNumberFromResponse.
     */
    public JSONObject getSlipNoJson() {
        return new JSONObject();
    }

    public String getSlipNumberFromResponse(JSONObject json) throws JSONException {
        // The slip number sits inside the GetNextCropSlipNooResponse wrapper, whose key must match
        // letter for letter; a missing wrapper or slipno throws.
        return json.getJSONObject("GetNextCropSlipNooResponse").getString("slipno");
    }

    public JSONObject getCropUploadJson(CropItemBean bean) throws JSONException {
        return cropJson(bean);
    }

    /**
     * Upload and edit send identical bodies, both built by cropJson.
     */
    public JSONObject getCropEditJson(CropItemBean bean) throws JSONException {
        return cropJson(bean);
    }

    /**
     * An empty request whose wrapped reply is read by getSeasonList.
     */
    public JSONObject getSeasonListJson2() {
        return new JSONObject();
    }

    public ArrayList<SeasonDataBean> getSeasonList(JSONObject json) throws JSONException {
        // Here seasons sit under a GetSeasonListResponse wrapper, unlike the flat reply read by
        // getSeasonListResponseData; a missing wrapper throws, while a missing seasonList gives an
        // empty list.
        JSONArray array = list(json.getJSONObject("GetSeasonListResponse"), "seasonList");
        ArrayList<SeasonDataBean> seasons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            SeasonDataBean bean = new SeasonDataBean();
            bean.setId(o.getString("id"));
            bean.setName(o.getString("name"));
            seasons.add(bean);
        }
        return seasons;
    }

    public JSONObject getAreaListJson2() {
        return new JSONObject();
    }

    public ArrayList<AreaBean> getAreaList(JSONObject json) throws JSONException {
        // Steps into GetAreaResponse and then reuses areas(), whereas getAreaListResponseData
        // reads areaList at the top level.
        return areas(json.getJSONObject("GetAreaResponse"));
    }

    /**
     * Looks the farmer up by number under the key number.
     */
    public JSONObject getFarmerSearchByIDRequestJson(String farmerNo) throws JSONException {
        return new JSONObject().put("number", farmerNo);
    }

    public FarmerBean getFamerSearchByIDJson(JSONObject json) throws JSONException {
        // Only number, name, surname, centre and area are read, and the other FarmerBean fields
        // stay null; the farmer object and those five keys are required.
        JSONObject o = json.getJSONObject("farmer");
        FarmerBean bean = new FarmerBean();
        bean.setNumber(o.getString("number"));
        bean.setName(o.getString("name"));
        bean.setSurname(o.getString("surname"));
        bean.setCentre(o.getString("centre"));
        bean.setArea(o.getString("area"));
        return bean;
    }

    // ---- farmer ----

    public JSONObject getFarmerSearchJsonWithLimit(String limit, String farmerId, String farmerName, String farmerNic) throws JSONException {
        // Adds limit to the plain search object as a string, so "20" goes out as "limit":"20",
        // unlike the crop search, which sends an int.
        return getFarmerSearchJson(farmerId, farmerName, farmerNic).put("limit", limit);
    }

    /**
     * Uses the same parser as the search without a limit.
     */
    public FarmerListResponseBean getFarmerListResponseDataWithLimit(JSONObject json) throws JSONException {
        return farmers(json);
    }

    /**
     * put drops any null argument from the object, so only the filters given are sent.
     */
    public JSONObject getFarmerSearchJson(String farmerId, String farmerName, String farmerNic) throws JSONException {
        return new JSONObject().put("number", farmerId).put("name", farmerName).put("nic", farmerNic);
    }

    public FarmerListResponseBean getFarmerListResponseData(JSONObject json) throws JSONException {
        return farmers(json);
    }

    /**
     * Deletes by farmer number under the key number.
     */
    public JSONObject farmerDeleteJsonRequest(String farmerNumber) throws JSONException {
        return new JSONObject().put("number", farmerNumber);
    }

    /**
     * The reply text goes through reply(), so its status is an int.
     */
    public LoginResponseBean getDeleteFarmerResponseData(String response) throws JSONException {
        return reply(response);
    }

    /**
     * An empty request body.
     */
    public JSONObject getBankListJson() {
        return new JSONObject();
    }

    /**
     * Each bank entry needs a name, and a missing bankList gives no banks.
     */
    public BankListResponseBean getBankListResponseData(JSONObject json) throws JSONException {
        BankListResponseBean bean = new BankListResponseBean();
        bean.setStatus(json.getString("status"));
        JSONArray array = list(json, "bankList");
        ArrayList<BankBean> banks = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BankBean b = new BankBean();
            b.setName(array.getJSONObject(i).getString("name"));
            banks.add(b);
        }
        bean.setBankList(banks);
        return bean;
    }

    /**
     * Branches are requested for one bank, passed by name under the key bank.
     */
    public JSONObject getBranchesListJson(String bankName) throws JSONException {
        return new JSONObject().put("bank", bankName);
    }

    /**
     * Mirrors the bank reader, using branchList; each entry needs a name.
     */
    public BranchesListResponseBean getBranchesListResponseData(JSONObject json) throws JSONException {
        BranchesListResponseBean bean = new BranchesListResponseBean();
        bean.setStatus(json.getString("status"));
        JSONArray array = list(json, "branchList");
        ArrayList<BranchBean> branches = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BranchBean b = new BranchBean();
            b.setName(array.getJSONObject(i).getString("name"));
            branches.add(b);
        }
        bean.setBranchList(branches);
        return bean;
    }

    /**
     * An empty request whose flat reply is read by getAreaListResponseData, unlike the wrapped
     * reply that getAreaList reads.
     */
    public JSONObject getAreaListJson() {
        return new JSONObject();
    }

    public AreaListResponseBean getAreaListResponseData(JSONObject json) throws JSONException {
        AreaListResponseBean bean = new AreaListResponseBean();
        bean.setStatus(json.getString("status"));
        // Here areas() reads areaList straight off the top-level object.
        bean.setAreaList(areas(json));
        return bean;
    }

    /**
     * Centres are requested for one area, passed by name under the key area.
     */
    public JSONObject getCenterListJson(String areaName) throws JSONException {
        return new JSONObject().put("area", areaName);
    }

    /**
     * Each centre entry needs a name, and a missing centerList gives an empty list.
     */
    public CenterListResponseBean getCenterListResponseData(JSONObject json) throws JSONException {
        CenterListResponseBean bean = new CenterListResponseBean();
        bean.setStatus(json.getString("status"));
        JSONArray array = list(json, "centerList");
        ArrayList<CenterBean> centers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            CenterBean c = new CenterBean();
            c.setName(array.getJSONObject(i).getString("name"));
            centers.add(c);
        }
        bean.setCenterList(centers);
        return bean;
    }

    /**
     * An empty request body.
     */
    public JSONObject getNextFarmerIdJson() {
        return new JSONObject();
    }

    /**
     * The farmer object is passed through raw and may be null; no fields are read out of it here.
     */
    public NextFarmerIdResponseBean getNextFarmerIdResponseData(JSONObject json) throws JSONException {
        NextFarmerIdResponseBean bean = new NextFarmerIdResponseBean();
        bean.setStatus(json.getString("status"));
        bean.setFarmer(json.optJSONObject("farmer"));
        return bean;
    }

    public JSONObject getAddFarmerJson(FarmerBean bean) throws JSONException {
        return farmerJson(bean);
    }

    public LoginResponseBean getAddFarmerResponseData(String response) throws JSONException {
        return reply(response);
    }

    /**
     * Add and edit both build their body through farmerJson, so area is left out of both.
     */
    public JSONObject getEditAddFarmerJson(FarmerBean bean) throws JSONException {
        return farmerJson(bean);
    }

    public LoginResponseBean getEditFarmerResponseData(String response) throws JSONException {
        return reply(response);
    }

    // ---- issue ----

    public JSONObject searchIssueByReceiptNoRequestJsonWithLimit(String limit, String receiptNo) throws JSONException {
        // Both limit and recno are sent as strings.
        return new JSONObject().put("limit", limit).put("recno", receiptNo);
    }

    public ReceiptNumberListResponseBean getItemIssueListResponseDataWithLimit(JSONObject json) throws JSONException {
        return issues(json);
    }

    public ReceiptNumberListBean getItemIssueDetailsListResponseDataWithLimit(JSONObject json) throws JSONException {
        // Takes only the first issueList entry; an empty or missing issueList throws
        // JSONException.
        return issue(json.getJSONArray("issueList").getJSONObject(0));
    }

    /**
     * A string limit alone, with no receipt filter.
     */
    public JSONObject getMyIssueListRequestJsonWithLimit(String limit) throws JSONException {
        return new JSONObject().put("limit", limit);
    }

    /**
     * Parsed by the same issues() helper as the search readers.
     */
    public ReceiptNumberListResponseBean getMyIssueListResponseJsonWithLimit(JSONObject json) throws JSONException {
        return issues(json);
    }

    /**
     * A receipt search without a limit.
     */
    public JSONObject searchIssueByReceiptNoRequestJson(String receiptNo) throws JSONException {
        return new JSONObject().put("recno", receiptNo);
    }

    public ReceiptNumberListResponseBean getItemIssueListResponseData(JSONObject json) throws JSONException {
        return issues(json);
    }

    /**
     * An empty body.
     */
    public JSONObject getMyIssueListRequestJsonWithoutLimit() {
        return new JSONObject();
    }

    /**
     * Issue deletion is keyed by recno.
     */
    public JSONObject issueDeleteJsonRequest(String recno) throws JSONException {
        return new JSONObject().put("recno", recno);
    }

    /**
     * The reply text goes through reply(), so its status is an int.
     */
    public LoginResponseBean getDeleteissueResponseData(String response) throws JSONException {
        return reply(response);
    }

    /**
     * An empty request whose flat reply getSeasonListResponseData reads into name-only
     * SeasonBeans.
     */
    public JSONObject getSeasonListJson() {
        return new JSONObject();
    }

    /**
     * Reads seasonList from the top level and keeps only the names, unlike getSeasonList, which
     * also reads ids from a wrapped reply.
     */
    public SeasonListResponseBean getSeasonListResponseData(JSONObject json) throws JSONException {
        SeasonListResponseBean bean = new SeasonListResponseBean();
        bean.setStatus(json.getString("status"));
        JSONArray array = list(json, "seasonList");
        ArrayList<SeasonBean> seasons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            SeasonBean s = new SeasonBean();
            s.setName(array.getJSONObject(i).getString("name"));
            seasons.add(s);
        }
        bean.setSeasonList(seasons);
        return bean;
    }

    public JSONObject getNextReceiptNoJson() {
        return new JSONObject();
    }

    /**
     * The next receipt number comes back through reply() under the key number, as an empty string
     * when absent.
     */
    public LoginResponseBean getNextReceiptNoResponseData(String response) throws JSONException {
        return reply(response);
    }

    /**
     * The item is looked up under the key itemid.
     */
    public JSONObject getItemByItemIDRequestJson(String itemCode) throws JSONException {
        return new JSONObject().put("itemid", itemCode);
    }

    /**
     * The item object and its name, unit and cprice are all required.
     */
    public ItemBean getItemByItemIdResponseJson(JSONObject json) throws JSONException {
        JSONObject o = json.getJSONObject("item");
        ItemBean bean = new ItemBean();
        bean.setName(o.getString("name"));
        bean.setUnit(o.getString("unit"));
        bean.setCprice(o.getString("cprice"));
        return bean;
    }

    /**
     * Always sends five line objects, one for each slot; slots passed as nulls become objects
     * lacking those keys. For example, with two slots filled and the rest null, items holds two
     * full objects and three {}.
     */
    public JSONObject getAddIssueJson(String username, String recNo, String season, String farmerNo, String name, String centre, String date, String total,
                                      String recNum, String item, String desc, String unit, String qty, String rate, String val,
                                      String recNum2, String item2, String desc2, String unit2, String qty2, String rate2, String val2,
                                      String recNum3, String item3, String desc3, String unit3, String qty3, String rate3, String val3,
                                      String recNum4, String item4, String desc4, String unit4, String qty4, String rate4, String val4,
                                      String recNum5, String item5, String desc5, String unit5, String qty5, String rate5, String val5) throws JSONException {
        // Lines keep their slot order, so the first slot becomes items[0].
        JSONArray items = new JSONArray()
                .put(issueLine(recNum, item, desc, unit, qty, rate, val))
                .put(issueLine(recNum2, item2, desc2, unit2, qty2, rate2, val2))
                .put(issueLine(recNum3, item3, desc3, unit3, qty3, rate3, val3))
                .put(issueLine(recNum4, item4, desc4, unit4, qty4, rate4, val4))
                .put(issueLine(recNum5, item5, desc5, unit5, qty5, rate5, val5));
        // Header keys; total is sent as given and is not summed from the lines here.
        return new JSONObject()
                .put("username", username)
                .put("recno", recNo)
                .put("season", season)
                .put("farmerno", farmerNo)
                .put("name", name)
                .put("centre", centre)
                .put("date", date)
                .put("total", total)
                .put("items", items);
    }

    /**
     * The reply text is read through reply().
     */
    public LoginResponseBean getAddIssueResponseData(String response) throws JSONException {
        return reply(response);
    }

    public JSONObject getEditIssueJson(String username, String recNo, String season, String farmerNo, String name, String centre, String date, String total,
                                       String recNum, String item, String desc, String unit, String qty, String rate, String val,
                                       String recNum2, String item2, String desc2, String unit2, String qty2, String rate2, String val2,
                                       String recNum3, String item3, String desc3, String unit3, String qty3, String rate3, String val3,
                                       String recNum4, String item4, String desc4, String unit4, String qty4, String rate4, String val4,
                                       String recNum5, String item5, String desc5, String unit5, String qty5, String rate5, String val5) throws JSONException {
        // Edit delegates to add with the same arguments, so the two bodies are identical in shape.
        return getAddIssueJson(username, recNo, season, farmerNo, name, centre, date, total,
                recNum, item, desc, unit, qty, rate, val,
                recNum2, item2, desc2, unit2, qty2, rate2, val2,
                recNum3, item3, desc3, unit3, qty3, rate3, val3,
                recNum4, item4, desc4, unit4, qty4, rate4, val4,
                recNum5, item5, desc5, unit5, qty5, rate5, val5);
    }

    /**
     * The reply text is read through reply(), like the add reply.
     */
    public LoginResponseBean getEditIssueResponseData(String response) throws JSONException {
        return reply(response);
    }
}
