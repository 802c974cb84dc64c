/*
 * Holds one substitute-medicine record as mutable fields, filled through setters or by direct
 * access to the public fields, and sent between Android components as a Parcelable. A record
 * starts from the no-arg constructor, goes out through writeToParcel and comes back via CREATOR,
 * which calls the package-private Parcel constructor. Parcel values are positional: each read
 * takes the next slot in the order the statements run, whatever field it assigns. The block of
 * fields under the JSON-key comment takes part in neither parcel method. getSavings derives a
 * fraction from discountPricePercentage.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class SubstituteSearchResponse implements Parcelable
{
    /**
     * String fields start as "", so an unset field reads as empty rather than null. The Parcel
     * constructor or a setter can still store null in them.
     */
    private String name = "";
    private String composition = "";
    private String strength = "";
    private String manufacturer = "";
    private String category = "";
    private String form = "";
    private String route = "";
    private String packSize = "";
    private String price = "";
    private String imageUrl = "";
    private String description = "";
    private String sideEffects = "";
    private String warnings = "";
    private String usage = "";
    private String dosage = "";
    private String brand = "";
    private String storage = "";
    private String genericName = "";
    /**
     * Numeric fields have no initializer and start at 0 or 0.0, so an unset field cannot be told
     * apart from one set to zero.
     */
    private int stock;
    private int packCount;
    private int maxDose;
    private String therapeuticClass = "";
    private int minAge;
    private int maxAge;
    private String interaction = "";
    private String indication = "";
    private int dailyLimit;
    private String alternative = "";
    private String notes = "";
    private int flag;
    /**
     * latitude and longitude are public and can be read or assigned directly; getLongitude returns
     * the same longitude value.
     */
    public double latitude;
    public double longitude;
    private int count;
    private int sizeValue;
    private int level;
    private int tier;
    private double unitPrice;
    private String similarity = "";
    private String rating = "";
    private int ranking;
    private int score;
    private String reference = "";
    private String origin = "";
    private int weight;
    private int height;
    private int width;
    private int depth;
    private int volume;
    private int quantityValue;
    private String vendor = "";
    private String seller = "";
    private String distributor = "";
    private String barcode = "";
    private int unit;
    private int pack;
    private int batch;
    private String sku = "";
    private double discount;
    private int year;
    private int month;
    private int day;
    private String color = "";
    private String size = "";
    /**
     * logo and version are public, so callers may change them without a setter; both are written
     * to the parcel.
     */
    public String logo = "";
    public int version;
    private String note1 = "";
    private String note2 = "";
    private String note3 = "";
    private String note4 = "";
    private String note5 = "";

    /*
     * Keys of the substitute JSON read by MedicineAsyncTask.parseSubstituteSearch.
     */
    private int barcodeId;
    private String batchNumber = "";
    private int brandsId;
    private String brandsName = "";
    private String clientId = "";
    private int createdBy;
    private String createdOn = "";
    private int discountPrice;
    private int diseaseTypeId;
    private String diseaseTypeName = "";
    private String expiryDate = "";
    private int groupId;
    private String groupName = "";
    private String icon = "";
    private int indiaMnc;
    private String indiaOrMnc = "";
    private String itemType = "";
    private String keywords = "";
    private int manufactureId;
    private String manufacturerName = "";
    private int manufacturerTag;
    private String manufacturerTagName = "";
    private String manufacturingDate = "";
    private String message = "";
    private String metaDescription = "";
    private String metaKeywords = "";
    private int moleculeTypeId;
    private String moleculeTypeName = "";
    private double mrp;
    private int nelmtag;
    private String nelmtagName = "";
    private int packagingSize;
    private String packagingSizeName = "";
    private int packagingUnit;
    private String packagingUnitName = "";
    private int productCategoryId;
    private int productId;
    private int productPackagingId;
    private String productPackagingName = "";
    private int productTypeId;
    private String productTypeName = "";
    private int purchaseTax;
    private int salesTax;
    private double sellingPrice;
    private String sessionId = "";
    private String status = "";
    private String strengthName = "";
    private int strengthUnit;
    private String strengthUnitName = "";
    private int subGroupId;
    private String subGroupName = "";
    private String thumbnailImageUrl = "";
    private int totalQuantity;
    private String video = "";
    private int warehouseId;
    private String warehouseName = "";
    /**
     * Public percentage fields, set directly by callers. getSavings reads only
     * discountPricePercentage; nothing in this class reads sellingPricePercentage.
     */
    public double discountPricePercentage;
    public double sellingPricePercentage;
    /**
     * Public and set directly by callers; neither iconUrl nor iconId is written to the parcel.
     */
    public String iconUrl = "";
    public int iconId;


    /**
     * Leaves every field at its declared default; callers fill the record afterwards through the
     * setters and public fields.
     */
    public SubstituteSearchResponse() {

    }
    /**
     * Like every setter here, this stores the argument unchanged with no checks, so passing null
     * replaces the "" default with null.
     */
    public void setReference(String reference) {
        this.reference = reference;
    }
    /**
     * vendor, seller, distributor and barcode are each written to the parcel as a string;
     * getVendor and getSeller return what was set.
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    public void setSeller(String seller) {
        this.seller = seller;
    }
    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Field initializers run before this body, so any field not read here keeps its "" or 0
     * default. Each readString, readInt or readDouble consumes the next slot, so a statement's
     * position decides which written value it receives. For example, the third read lands in
     * strength whatever the writer put third.
     */
    SubstituteSearchResponse(Parcel in) {
        name = in.readString();
        composition = in.readString();
        strength = in.readString();
        manufacturer = in.readString();
        category = in.readString();
        form = in.readString();
        route = in.readString();
        packSize = in.readString();
        price = in.readString();
        imageUrl=in.readString();
        description = in.readString();
        sideEffects = in.readString();
        warnings = in.readString();
        usage = in.readString();
        dosage = in.readString();
        stock = in.readInt();
        packCount = in.readInt();
        maxDose = in.readInt();
        brand = in.readString();
        minAge = in.readInt();
        maxAge = in.readInt();
        dailyLimit = in.readInt();
        storage = in.readString();
        genericName = in.readString();
        therapeuticClass = in.readString();
        interaction = in.readString();
        indication = in.readString();
        notes = in.readString();
        flag = in.readInt();
        latitude = in.readInt();
        longitude = in.readDouble();
        count = in.readInt();
        sizeValue = in.readInt();
        level = in.readInt();
        tier = in.readInt();
        unitPrice = in.readDouble();
        similarity = in.readString();
        rating = in.readString();
        ranking = in.readInt();
        score = in.readInt();
        reference = in.readString();
        origin = in.readString();
        weight = in.readInt();
        height = in.readInt();
        width = in.readInt();
        depth = in.readInt();
        volume = in.readInt();
        quantityValue = in.readInt();
        vendor = in.readString();
        seller = in.readString();
        distributor = in.readString();
        barcode = in.readString();
        pack = in.readInt();
        unit = in.readInt();
        batch = in.readInt();
        sku = in.readString();
        discount = in.readDouble();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        color = in.readString();
        size = in.readString();
        logo = in.readString();
        version = in.readInt();
        note1 = in.readString();
        note2 = in.readString();
        note3 = in.readString();
        note4 = in.readString();
        note5 = in.readString();
    }



    /**
     * Android's Parcelable contract looks for a public static final field named CREATOR. It
     * delegates to SubstituteSearchResponseCreator, which is the route that reaches the
     * package-private Parcel constructor from outside the package.
     */
    public static final Creator<SubstituteSearchResponse> CREATOR = new SubstituteSearchResponseCreator();


    /**
     * unitPrice is independent of the price string and of sellingPrice; none of these is derived
     * from another here.
     */
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }



    /**
     * No range check is made, so a negative stock is kept as given and written as one int slot.
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getters return the field as stored: "" if it was never set, or null if null was set or read
     * from the parcel.
     */
    public String getGenericName() {
        return genericName;
    }

    /**
     * discount is a separate field from discountPricePercentage; getSavings reads only the latter,
     * so setting discount leaves getSavings unchanged.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPackCount(int packCount) {
        this.packCount = packCount;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public String getTherapeuticClass() {
        return therapeuticClass;
    }

    public void setMaxDose(int maxDose) {
        this.maxDose = maxDose;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getInteraction() {
        return interaction;
    }

    /**
     * No check compares minAge with maxAge. maxAge has no setter, so it changes only through the
     * Parcel constructor.
     */
    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getIndication() {
        return indication;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setForm(String form) {
        this.form = form;
    }

    /**
     * No matching getter exists for latitude, so callers read that public field directly.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setRoute(String route) {
        this.route = route;
    }


    /**
     * Returns the int sizeValue, which is distinct from the string size set by setSize.
     */
    public int getSizeValue() {
        return sizeValue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * sizeValue occupies one int slot in the parcel, next to count and level.
     */
    public void setSizeValue(int sizeValue) {
        this.sizeValue = sizeValue;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSeller() {
        return seller;
    }

    public String getUsage() {
        return usage;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The argument replaces imageUrl with no format or URL check.
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSideEffects(String sideEffects) {
        this.sideEffects = sideEffects;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setQuantityValue(int quantityValue) {
        this.quantityValue = quantityValue;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public void setPack(int pack) { this.pack = pack; }

    public void setTherapeuticClass(String therapeuticClass) {
        this.therapeuticClass = therapeuticClass;
    }

    public void setUnit(int unit) { this.unit = unit; }

    public void setInteraction(String interaction) {
        this.interaction = interaction;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    /**
     * Year, month and day are kept as three separate ints with no calendar check, so month 13 or
     * day 0 is accepted.
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * alternative is not written by writeToParcel, so it is absent from a parcelled copy.
     */
    public void setAlternative(String alternative) {
        this.alternative = alternative;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * From here the setters fill the JSON-key block. Those values live only in this instance and
     * do not survive a round trip through a Parcel.
     */
    public void setBarcodeId(int barcodeId) {
        this.barcodeId = barcodeId;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setBrandsId(int brandsId) {
        this.brandsId = brandsId;
    }

    public void setBrandsName(String brandsName) {
        this.brandsName = brandsName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * discountPrice is an int while mrp and sellingPrice are doubles, so a fractional discount
     * amount cannot be held here.
     */
    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiseaseTypeId(int diseaseTypeId) {
        this.diseaseTypeId = diseaseTypeId;
    }

    public void setDiseaseTypeName(String diseaseTypeName) {
        this.diseaseTypeName = diseaseTypeName;
    }

    /**
     * The expiry date is kept as the raw string with no parsing, so any text format is accepted.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndiaMnc(int indiaMnc) {
        this.indiaMnc = indiaMnc;
    }

    public void setIndiaOrMnc(String indiaOrMnc) {
        this.indiaOrMnc = indiaOrMnc;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setManufactureId(int manufactureId) {
        this.manufactureId = manufactureId;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setManufacturerTag(int manufacturerTag) {
        this.manufacturerTag = manufacturerTag;
    }

    public void setManufacturerTagName(String manufacturerTagName) {
        this.manufacturerTagName = manufacturerTagName;
    }

    public void setManufacturingDate(String manufacturingDate) {
        this.manufacturingDate = manufacturingDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public void setMetaKeywords(String metaKeywords) {
        this.metaKeywords = metaKeywords;
    }

    public void setMoleculeTypeId(int moleculeTypeId) {
        this.moleculeTypeId = moleculeTypeId;
    }

    public void setMoleculeTypeName(String moleculeTypeName) {
        this.moleculeTypeName = moleculeTypeName;
    }

    /**
     * mrp is a double with no relation enforced against sellingPrice or discountPrice.
     */
    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setNelmtag(int nelmtag) {
        this.nelmtag = nelmtag;
    }

    public void setNelmtagName(String nelmtagName) {
        this.nelmtagName = nelmtagName;
    }

    public void setPackagingSize(int packagingSize) {
        this.packagingSize = packagingSize;
    }

    public void setPackagingSizeName(String packagingSizeName) {
        this.packagingSizeName = packagingSizeName;
    }

    public void setPackagingUnit(int packagingUnit) {
        this.packagingUnit = packagingUnit;
    }

    public void setPackagingUnitName(String packagingUnitName) {
        this.packagingUnitName = packagingUnitName;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductPackagingId(int productPackagingId) {
        this.productPackagingId = productPackagingId;
    }

    public void setProductPackagingName(String productPackagingName) {
        this.productPackagingName = productPackagingName;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * Both tax fields are ints, so only whole-number values can be held.
     */
    public void setPurchaseTax(int purchaseTax) {
        this.purchaseTax = purchaseTax;
    }

    public void setSalesTax(int salesTax) {
        this.salesTax = salesTax;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStrengthName(String strengthName) {
        this.strengthName = strengthName;
    }

    public void setStrengthUnit(int strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    public void setStrengthUnitName(String strengthUnitName) {
        this.strengthUnitName = strengthUnitName;
    }

    public void setSubGroupId(int subGroupId) {
        this.subGroupId = subGroupId;
    }

    public void setSubGroupName(String subGroupName) {
        this.subGroupName = subGroupName;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * These getters expose the brand, strength and packaging strings as stored. They return ""
     * when unset, and a parcelled copy always has "" here.
     */
    public String getBrandsName() {
        return brandsName;
    }

    public String getStrengthName() {
        return strengthName;
    }

    /**
     * Returns 0 for a record never given a total quantity, including any copy built from a parcel.
     */
    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getStrengthUnitName() {
        return strengthUnitName;
    }

    public String getPackagingSizeName() {
        return packagingSizeName;
    }

    public String getPackagingUnitName() {
        return packagingUnitName;
    }

    public String getProductPackagingName() {
        return productPackagingName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Saving as a fraction of the price: discountPricePercentage 25 gives 0.25.
     */
    public double getSavings() {
        // Dividing by 100.0 keeps the division in double. There is no range check, so 150 gives
        // 1.5 and -10 gives -0.1.
        return discountPricePercentage / 100.0;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(name);
        dest.writeString(composition);
        dest.writeString(strength);
        dest.writeString(manufacturer);
        dest.writeString(category);
        dest.writeString(imageUrl);
        dest.writeString(form);
        dest.writeString(route);
        dest.writeString(packSize);
        dest.writeString(price);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(sideEffects);
        dest.writeString(warnings);
        dest.writeString(usage);
        dest.writeString(dosage);
        dest.writeInt(stock);
        dest.writeInt(dailyLimit);
        dest.writeInt(packCount);
        dest.writeInt(maxDose);
        dest.writeString(brand);
        dest.writeInt(minAge);
        dest.writeInt(maxAge);
        dest.writeString(indication);
        dest.writeString(notes);
        dest.writeInt(flag);
        // latitude and longitude are written as doubles, each taking one double slot.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(count);
        dest.writeInt(sizeValue);
        dest.writeInt(level);
        dest.writeInt(tier);
        dest.writeDouble(unitPrice);
        dest.writeString(similarity);
        dest.writeString(rating);
        dest.writeInt(ranking);
        dest.writeInt(score);
        dest.writeString(reference);
        dest.writeString(origin);
        dest.writeInt(weight);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(depth);
        dest.writeInt(volume);
        dest.writeInt(quantityValue);
        dest.writeString(vendor);
        dest.writeString(seller);
        dest.writeString(distributor);
        dest.writeString(barcode);
        dest.writeInt(unit);
        dest.writeInt(pack);
        dest.writeInt(batch);
        dest.writeString(sku);
        dest.writeDouble(discount);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeString(color);
        dest.writeString(size);
        dest.writeString(size);
        dest.writeString(sku);
        dest.writeString(logo);
        dest.writeInt(version);
        // The last five slots hold the fixed strings "extra_1" to "extra_5", not any field value.
        dest.writeString("extra_1");
        dest.writeString("extra_2");
        dest.writeString("extra_3");
        dest.writeString("extra_4");
        dest.writeString("extra_5");

    }

}
