/*
 * Holds one medicine search result and carries it between screens as a Parcelable, for example as
 * the "medicine" extra when a result is tapped. Every field is public and starts as "" or 0, so
 * code that fills only some fields leaves the rest at those defaults. writeToParcel and the Parcel
 * constructor handle every field in one shared fixed sequence, each with a matching typed call.
 * The search screen reads brandsName, strengthName and strengthUnitName from a result to fill the
 * reminder form.
 */
package com.velvivo.healthmobile.medicine.medicineSearch.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain data holder with no validation and no final fields, so any holder of a result can change
 * it after it is built.
 */
public class MedicineSearchResponse implements Parcelable {

    /**
     * Strings default to "", so an object made with the no-argument constructor has no null
     * strings until one is assigned.
     */
    public String medicineCode = "";
    public String brandName = "";
    public String genericName = "";
    public String dosageForm = "";
    public String manufacturer = "";
    public String category = "";
    public String description = "";
    public String sideEffects = "";
    public String warnings = "";
    public String indications = "";
    public String interactions = "";
    public String storageInfo = "";
    public String pregnancyInfo = "";
    public String dosageInfo = "";
    public String overdoseInfo = "";
    public String contraindications = "";
    /**
     * packSize through reviewCount mix ints and a string; each field's type decides which Parcel
     * call reads and writes it.
     */
    public int packSize;
    public int minAge;
    public int maxAge;
    public String imageUrl = "";
    public int stockLevel;
    public int rating;
    public int reviewCount;
    public String formula = "";
    public String route = "";
    public String unit = "";
    public String atcCode = "";
    public String ndcCode = "";
    public String schedule = "";
    public String approval = "";
    /**
     * The int price fields hold whole numbers only; averagePrice is a double and keeps fractions.
     */
    public int priceMin;
    public int priceMax;
    public double averagePrice;
    /**
     * year, month and day are three separate ints rather than one date value, so each is parcelled
     * as its own int.
     */
    public int year;
    public int month;
    public int day;
    public int quantity;
    public double weight;
    public String lastUpdated = "";
    public String createdBy = "";
    public int popularity;
    public int ranking;
    public String keywords = "";
    public String synonyms = "";
    /**
     * The is* flags are ints rather than booleans and are parcelled with writeInt and readInt.
     */
    public int isPrescription;
    public int isControlled;
    public int isGeneric;
    public int isOtc;
    public int isActive;
    public int isDiscontinued;
    public String medicineName = "";
    public String strengthValue = "";
    public String strengthNote = "";
    public String packageNote = "";
    /**
     * lowestPrice, highestPrice and medianPrice are ints; unitPrice further down is a double and
     * must stay paired with readDouble.
     */
    public int lowestPrice;
    public int highestPrice;
    public int medianPrice;
    public String currency = "";
    public double unitPrice;
    public int sortOrder;
    public int totalCount;
    public int pageIndex;
    public String manufacturerUrl = "";
    public String manufacturerCountry = "";
    public String distributor = "";
    public int shelfLife;
    public String lotNumber = "";
    public String expiryDate = "";
    public String registrationNumber = "";
    public String specialNote = "";
    public String extraInfo = "";

    /*
     * The fields below carry the keys of the product JSON that MedicineAsyncTask.parseMedicineSearch
     * reads (strength and strengthUnit hold the ids sent as "strength"/"strengthUnit"; the
     * *Name fields hold the texts shown to the user).
     */
    public String sessionId = "";
    public String clientId = "";
    public String message = "";
    public String moleculeTypeName = "";
    public String productCategoryName = "";
    public String warehouseName = "";
    public String groupName = "";
    public String subGroupName = "";
    public String diseaseTypeName = "";
    public String productTypeName = "";
    public String icon = "";
    public String status = "";
    public String itemType = "";
    public String manufacturerName = "";
    public String manufacturerTagName = "";
    public String manufacturingDate = "";
    public String packagingSizeName = "";
    /**
     * Text shown beside the strength; the reminder form appends it after strengthName unless it
     * equals "0".
     */
    public String strengthUnitName = "";
    public String productPackagingName = "";
    public String packagingUnitName = "";
    public String thumbnailImageUrl = "";
    public String metaDescription = "";
    public String strength = "";
    public String strengthUnit = "";
    public String nelmtagName = "";
    public String indiaOrMnc = "";
    public String batchNumber = "";
    /**
     * Copied as the reminder's medicine name when a result is picked for the reminder form.
     */
    public String brandsName = "";
    /**
     * Placed before the unit in the reminder strength and dropped when it equals "0"; for example,
     * "500" with "mg" gives "500 mg".
     */
    public String strengthName = "";
    public String video = "";
    public String metaKeywords = "";
    public String createdOn = "";
    public String iconUrl = "";
    /**
     * The ids and amounts from brandsId to iconId are all ints and are parcelled as one run of
     * writeInt calls.
     */
    public int brandsId;
    public int productPackagingId;
    public int moleculeTypeId;
    public int manufacturerTag;
    public int productCategoryId;
    public int sellingPricePercentage;
    public int discountPricePercentage;
    public int productId;
    public int totalQuantity;
    public int nelmtag;
    public int indiaMnc;
    public int packagingSize;
    public int packagingUnit;
    public int manufactureId;
    public int groupId;
    public int subGroupId;
    public int diseaseTypeId;
    public int barcodeId;
    public int productTypeId;
    public int warehouseId;
    public int discountPrice;
    public int salesTax;
    public int purchaseTax;
    public int iconId;
    /**
     * mrp and sellingPrice are doubles and are the last two values in the Parcel.
     */
    public double mrp;
    public double sellingPrice;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each read must match its
     * write type. The doubles are averagePrice, weight, unitPrice, mrp and sellingPrice. Any shift misassigns
     * every later field. A field added to the class must be added to both methods at the same
     * position. A string written as null comes back null, replacing the "" initializer. The
     * constructor is package-private, so only code in this package can rebuild from a Parcel.
     */
    MedicineSearchResponse(Parcel in) {
        // Reading starts at the Parcel's current position, so the caller must have positioned it
        // where writeToParcel began writing.
        this.medicineCode = in.readString();
        this.brandName = in.readString();
        this.genericName = in.readString();
        this.dosageForm = in.readString();
        this.manufacturer = in.readString();
        this.category = in.readString();
        this.description = in.readString();
        this.sideEffects = in.readString();
        this.warnings = in.readString();
        this.indications = in.readString();
        this.interactions = in.readString();
        this.storageInfo = in.readString();
        this.pregnancyInfo = in.readString();
        this.dosageInfo = in.readString();
        this.overdoseInfo = in.readString();
        this.contraindications = in.readString();
        this.packSize = in.readInt();
        this.minAge = in.readInt();
        this.maxAge = in.readInt();
        this.imageUrl = in.readString();
        this.stockLevel = in.readInt();
        this.rating = in.readInt();
        this.reviewCount = in.readInt();
        this.formula = in.readString();
        this.route = in.readString();
        this.unit = in.readString();
        this.atcCode = in.readString();
        this.ndcCode = in.readString();
        this.schedule = in.readString();
        this.approval = in.readString();
        this.priceMin = in.readInt();
        this.priceMax = in.readInt();
        // averagePrice is the first double in the sequence; reading it with readInt would shift
        // every value that follows.
        this.averagePrice = in.readDouble();
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.quantity = in.readInt();
        this.weight = in.readDouble();
        this.lastUpdated = in.readString();
        this.createdBy = in.readString();
        this.popularity = in.readInt();
        this.ranking = in.readInt();
        this.keywords = in.readString();
        this.synonyms = in.readString();
        this.isPrescription = in.readInt();
        this.isControlled = in.readInt();
        this.isGeneric = in.readInt();
        this.isOtc = in.readInt();
        this.isActive = in.readInt();
        this.isDiscontinued = in.readInt();
        this.medicineName = in.readString();
        this.strengthValue = in.readString();
        this.strengthNote = in.readString();
        this.packageNote = in.readString();
        this.lowestPrice = in.readInt();
        this.highestPrice = in.readInt();
        this.medianPrice = in.readInt();
        this.currency = in.readString();
        this.unitPrice = in.readDouble();
        this.sortOrder = in.readInt();
        this.totalCount = in.readInt();
        this.pageIndex = in.readInt();
        this.manufacturerUrl = in.readString();
        this.manufacturerCountry = in.readString();
        this.distributor = in.readString();
        this.shelfLife = in.readInt();
        this.lotNumber = in.readString();
        this.expiryDate = in.readString();
        this.registrationNumber = in.readString();
        this.specialNote = in.readString();
        this.extraInfo = in.readString();
        // From sessionId on, the reads follow the second field block, which the writer also emits
        // right after extraInfo.
        this.sessionId = in.readString();
        this.clientId = in.readString();
        this.message = in.readString();
        this.moleculeTypeName = in.readString();
        this.productCategoryName = in.readString();
        this.warehouseName = in.readString();
        this.groupName = in.readString();
        this.subGroupName = in.readString();
        this.diseaseTypeName = in.readString();
        this.productTypeName = in.readString();
        this.icon = in.readString();
        this.status = in.readString();
        this.itemType = in.readString();
        this.manufacturerName = in.readString();
        this.manufacturerTagName = in.readString();
        this.manufacturingDate = in.readString();
        this.packagingSizeName = in.readString();
        this.strengthUnitName = in.readString();
        this.productPackagingName = in.readString();
        this.packagingUnitName = in.readString();
        this.thumbnailImageUrl = in.readString();
        this.metaDescription = in.readString();
        this.strength = in.readString();
        this.strengthUnit = in.readString();
        this.nelmtagName = in.readString();
        this.indiaOrMnc = in.readString();
        this.batchNumber = in.readString();
        this.brandsName = in.readString();
        this.strengthName = in.readString();
        this.video = in.readString();
        this.metaKeywords = in.readString();
        this.createdOn = in.readString();
        this.iconUrl = in.readString();
        this.brandsId = in.readInt();
        this.productPackagingId = in.readInt();
        this.moleculeTypeId = in.readInt();
        this.manufacturerTag = in.readInt();
        this.productCategoryId = in.readInt();
        this.sellingPricePercentage = in.readInt();
        this.discountPricePercentage = in.readInt();
        this.productId = in.readInt();
        this.totalQuantity = in.readInt();
        this.nelmtag = in.readInt();
        this.indiaMnc = in.readInt();
        this.packagingSize = in.readInt();
        this.packagingUnit = in.readInt();
        this.manufactureId = in.readInt();
        this.groupId = in.readInt();
        this.subGroupId = in.readInt();
        this.diseaseTypeId = in.readInt();
        this.barcodeId = in.readInt();
        this.productTypeId = in.readInt();
        this.warehouseId = in.readInt();
        this.discountPrice = in.readInt();
        this.salesTax = in.readInt();
        this.purchaseTax = in.readInt();
        this.iconId = in.readInt();
        this.mrp = in.readDouble();
        this.sellingPrice = in.readDouble();
    }

    /**
     * Builds an empty result with every default in place; fields are then set by direct
     * assignment, since the class has no setters.
     */
    public MedicineSearchResponse() {
    }

    /**
     * 0 declares that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the sequence the Parcel constructor reads it and ignores flags. A
     * Parcel stores values without names, so the reader relies on position alone: swapping the
     * writes of packSize and minAge, for example, would silently swap those two values on the
     * receiving side with no error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first block of strings follows declaration order, starting with medicineCode.
        dest.writeString(this.medicineCode);
        dest.writeString(this.brandName);
        dest.writeString(this.genericName);
        dest.writeString(this.dosageForm);
        dest.writeString(this.manufacturer);
        dest.writeString(this.category);
        dest.writeString(this.description);
        dest.writeString(this.sideEffects);
        dest.writeString(this.warnings);
        dest.writeString(this.indications);
        dest.writeString(this.interactions);
        dest.writeString(this.storageInfo);
        dest.writeString(this.pregnancyInfo);
        dest.writeString(this.dosageInfo);
        dest.writeString(this.overdoseInfo);
        dest.writeString(this.contraindications);
        dest.writeInt(this.packSize);
        dest.writeInt(this.minAge);
        dest.writeInt(this.maxAge);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.stockLevel);
        dest.writeInt(this.rating);
        dest.writeInt(this.reviewCount);
        dest.writeString(this.formula);
        dest.writeString(this.route);
        dest.writeString(this.unit);
        dest.writeString(this.atcCode);
        dest.writeString(this.ndcCode);
        dest.writeString(this.schedule);
        dest.writeString(this.approval);
        dest.writeInt(this.priceMin);
        dest.writeInt(this.priceMax);
        // The first double in the stream; it is paired with readDouble at the same position in the
        // constructor.
        dest.writeDouble(this.averagePrice);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.weight);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.createdBy);
        dest.writeInt(this.popularity);
        dest.writeInt(this.ranking);
        dest.writeString(this.keywords);
        dest.writeString(this.synonyms);
        dest.writeInt(this.isPrescription);
        dest.writeInt(this.isControlled);
        dest.writeInt(this.isGeneric);
        dest.writeInt(this.isOtc);
        dest.writeInt(this.isActive);
        dest.writeInt(this.isDiscontinued);
        dest.writeString(this.medicineName);
        dest.writeString(this.strengthValue);
        dest.writeString(this.strengthNote);
        dest.writeString(this.packageNote);
        dest.writeInt(this.lowestPrice);
        dest.writeInt(this.highestPrice);
        dest.writeInt(this.medianPrice);
        dest.writeString(this.currency);
        dest.writeDouble(this.unitPrice);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.pageIndex);
        dest.writeString(this.manufacturerUrl);
        dest.writeString(this.manufacturerCountry);
        dest.writeString(this.distributor);
        dest.writeInt(this.shelfLife);
        dest.writeString(this.lotNumber);
        dest.writeString(this.expiryDate);
        dest.writeString(this.registrationNumber);
        dest.writeString(this.specialNote);
        dest.writeString(this.extraInfo);
        // The second field block starts here, right after extraInfo, matching the constructor.
        dest.writeString(this.sessionId);
        dest.writeString(this.clientId);
        dest.writeString(this.message);
        dest.writeString(this.moleculeTypeName);
        dest.writeString(this.productCategoryName);
        dest.writeString(this.warehouseName);
        dest.writeString(this.groupName);
        dest.writeString(this.subGroupName);
        dest.writeString(this.diseaseTypeName);
        dest.writeString(this.productTypeName);
        dest.writeString(this.icon);
        dest.writeString(this.status);
        dest.writeString(this.itemType);
        dest.writeString(this.manufacturerName);
        dest.writeString(this.manufacturerTagName);
        dest.writeString(this.manufacturingDate);
        dest.writeString(this.packagingSizeName);
        dest.writeString(this.strengthUnitName);
        dest.writeString(this.productPackagingName);
        dest.writeString(this.packagingUnitName);
        dest.writeString(this.thumbnailImageUrl);
        dest.writeString(this.metaDescription);
        dest.writeString(this.strength);
        dest.writeString(this.strengthUnit);
        dest.writeString(this.nelmtagName);
        dest.writeString(this.indiaOrMnc);
        dest.writeString(this.batchNumber);
        dest.writeString(this.brandsName);
        dest.writeString(this.strengthName);
        dest.writeString(this.video);
        dest.writeString(this.metaKeywords);
        dest.writeString(this.createdOn);
        dest.writeString(this.iconUrl);
        // Every value from brandsId to iconId is written as an int.
        dest.writeInt(this.brandsId);
        dest.writeInt(this.productPackagingId);
        dest.writeInt(this.moleculeTypeId);
        dest.writeInt(this.manufacturerTag);
        dest.writeInt(this.productCategoryId);
        dest.writeInt(this.sellingPricePercentage);
        dest.writeInt(this.discountPricePercentage);
        dest.writeInt(this.productId);
        dest.writeInt(this.totalQuantity);
        dest.writeInt(this.nelmtag);
        dest.writeInt(this.indiaMnc);
        dest.writeInt(this.packagingSize);
        dest.writeInt(this.packagingUnit);
        dest.writeInt(this.manufactureId);
        dest.writeInt(this.groupId);
        dest.writeInt(this.subGroupId);
        dest.writeInt(this.diseaseTypeId);
        dest.writeInt(this.barcodeId);
        dest.writeInt(this.productTypeId);
        dest.writeInt(this.warehouseId);
        dest.writeInt(this.discountPrice);
        dest.writeInt(this.salesTax);
        dest.writeInt(this.purchaseTax);
        dest.writeInt(this.iconId);
        // The Parcel ends after sellingPrice; nothing is written after these two doubles.
        dest.writeDouble(this.mrp);
        dest.writeDouble(this.sellingPrice);
    }

    /**
     * Android reads this public static field, which must be named CREATOR, when it rebuilds a
     * result from a Parcel such as an intent extra.
     */
    public static final Parcelable.Creator<MedicineSearchResponse> CREATOR = new MedicineSearchResponseCreator();
}
