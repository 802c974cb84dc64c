package backend;

/**
 * The stand-in backend's own catalogue, as small tables: the first row of each table names the
 * columns (":i" = integer, ":d" = decimal, else text), each further row is one record.
 * {@link StandInServer} loads them into its public tables, where a test may add or change rows.
 */
final class Catalogue {
    private Catalogue() {
    }

    /** Medicines searched by name (E04), generic name (E08), salt (E09) and substitutes (E03). */
    static final String[][] PRODUCTS = {
        {"productId:i", "brandsName", "genericName", "moleculeTypeId:i", "strength:i", "strengthUnit:i", "strengthUnitName",
            "productPackagingId:i", "productPackagingName", "packagingSize:i", "packagingUnitName", "productTypeId:i",
            "productTypeName", "manfactureId:i", "manfacuterName", "productCategoryId:i", "mrp:d", "sellingPrice:d"},
        {"1", "Paracip 500", "Paracetamol", "1", "500", "1", "mg", "1", "Strip", "10", "Tablet", "1", "Tablet", "1", "Sunrise Pharma", "2", "20.50", "19.50"},
        {"2", "Febrinil 500", "Paracetamol", "1", "500", "1", "mg", "1", "Strip", "15", "Tablet", "1", "Tablet", "2", "Medilab", "2", "24.00", "22.80"},
        {"3", "Febrinil 650", "Paracetamol", "1", "650", "1", "mg", "1", "Strip", "15", "Tablet", "1", "Tablet", "2", "Medilab", "2", "30.00", "28.50"},
        {"4", "Amoxin 500", "Amoxicillin", "2", "500", "1", "mg", "1", "Strip", "10", "Capsule", "2", "Capsule", "1", "Sunrise Pharma", "3", "70.00", "66.50"},
        {"5", "Moxilab 500", "Amoxicillin", "2", "500", "1", "mg", "1", "Strip", "10", "Capsule", "2", "Capsule", "2", "Medilab", "3", "65.00", "61.75"},
        {"6", "Glucomin 500", "Metformin", "3", "500", "1", "mg", "1", "Strip", "20", "Tablet", "1", "Tablet", "1", "Sunrise Pharma", "4", "35.00", "33.25"},
        {"7", "Metfocare 500", "Metformin", "3", "500", "1", "mg", "1", "Strip", "20", "Tablet", "1", "Tablet", "3", "CareGen Labs", "4", "32.00", "30.40"},
        {"8", "Telmisar 40", "Telmisartan", "4", "40", "1", "mg", "1", "Strip", "15", "Tablet", "1", "Tablet", "3", "CareGen Labs", "5", "98.00", "93.10"},
        {"9", "Aspicard 75", "Aspirin", "5", "75", "1", "mg", "1", "Strip", "14", "Tablet", "1", "Tablet", "1", "Sunrise Pharma", "5", "12.00", "11.40"},
        {"10", "Pantolab 40", "Pantoprazole", "6", "40", "1", "mg", "1", "Strip", "15", "Tablet", "1", "Tablet", "2", "Medilab", "6", "110.00", "104.50"},
        {"11", "Pantocare 40", "Pantoprazole", "6", "40", "1", "mg", "1", "Strip", "10", "Tablet", "1", "Tablet", "3", "CareGen Labs", "6", "85.00", "80.75"},
        {"12", "Coughex Syrup", "Dextromethorphan", "7", "10", "2", "mg/5ml", "2", "Bottle", "100", "ml", "3", "Syrup", "3", "CareGen Labs", "2", "95.00", "90.25"},
    };

    /** Health-shop category tree (E63); masterCategory 0 = top level. */
    static final String[][] SHOP_CATEGORIES = {
        {"productCategoryId:i", "name", "type:i", "masterCategory:i"},
        {"1", "Medicines", "1", "0"},
        {"2", "Pain and Fever", "1", "1"},
        {"3", "Antibiotics", "1", "1"},
        {"4", "Diabetes Care", "1", "1"},
        {"5", "Heart Care", "1", "1"},
        {"6", "Digestive Care", "1", "1"},
        {"7", "Personal Care", "2", "0"},
        {"8", "Skin Care", "2", "7"},
        {"9", "Baby Care", "2", "7"},
    };

    /** Product filters per category (E64). */
    static final String[][] FILTERS = {
        {"filterId:i", "categoryId:i", "attributeType", "attributeValue", "attributeDisplayType", "attributeCategoryType"},
        {"1", "2", "Brand", "Paracip", "checkbox", "Brand"},
        {"2", "2", "Brand", "Febrinil", "checkbox", "Brand"},
        {"3", "2", "Form", "Tablet", "checkbox", "Form"},
        {"4", "2", "Form", "Syrup", "checkbox", "Form"},
        {"5", "2", "Price", "Below Rs 25", "radio", "Price"},
        {"6", "2", "Price", "Rs 25 and above", "radio", "Price"},
        {"7", "3", "Brand", "Amoxin", "checkbox", "Brand"},
        {"8", "3", "Brand", "Moxilab", "checkbox", "Brand"},
        {"9", "4", "Brand", "Glucomin", "checkbox", "Brand"},
        {"10", "4", "Brand", "Metfocare", "checkbox", "Brand"},
        {"11", "8", "Skin Type", "Dry", "checkbox", "Skin"},
        {"12", "8", "Skin Type", "Oily", "checkbox", "Skin"},
    };

    /** Book-a-service categories (E66). */
    static final String[][] SERVICE_CATEGORIES = {
        {"categoryId:i", "categoryName", "categoryDescription", "maxDiscount", "categoryPreference"},
        {"1", "Lab Tests", "Blood tests and health check-ups", "20", "1"},
        {"2", "Dental Care", "Check-ups, cleaning and treatment", "15", "2"},
        {"3", "Eye Care", "Eye check-ups and lenses", "10", "3"},
        {"4", "Online Consultation", "Talk to a doctor by video", "25", "4"},
    };

    /** Network partners (E67, E68); partnerCode is what the partner tells the member ("HS" + 4 digits, E26). */
    static final String[][] PARTNERS = {
        {"partnerId:i", "TableID:i", "partnerName", "categoryId:i", "partnerDescription", "email", "contactNo", "commonNumber", "partnerCode"},
        {"1", "1", "City Diagnostics", "1", "NABL accredited laboratory with two centres in Mumbai.", "care@citydiagnostics.example", "02255501001", "02255501000", "HS1234"},
        {"2", "1", "CarePath Labs", "1", "Laboratory in Bengaluru with sample collection at home in Mumbai.", "hello@carepath.example", "08055502001", "08055502000", "HS2345"},
        {"3", "2", "Smile Dental Clinic", "2", "Family dental clinic.", "smile@dental.example", "02255503001", "02255503000", "HS3456"},
        {"4", "2", "ClearSight Eye Centre", "3", "Eye hospital with optical store.", "info@clearsight.example", "02255504001", "02255504000", "HS4567"},
        {"5", "3", "DocOnCall", "4", "General physicians on video call, 8 am to 10 pm.", "desk@doconcall.example", "18005550505", "18005550500", "HS5678"},
    };

    /** Partner locations (E51, E69, E49/E50 key); "Lab@Home" and "Not Applicable, Online" are the app's special names. */
    static final String[][] LOCATIONS = {
        {"id:i", "partnerId:i", "locationAddress", "area", "road", "landMark", "pincode", "latitude:d", "longitude:d"},
        {"1", "1", "Shop 4, Hill Road, Bandra West, Mumbai", "Bandra West", "Hill Road", "Near Mehboob Studio", "400050", "19.0544", "72.8346"},
        {"2", "1", "Ground Floor, LBS Marg, Kurla West, Mumbai", "Kurla West", "LBS Marg", "Near Phoenix Mall", "400070", "19.0866", "72.8890"},
        {"3", "2", "12 MG Road, Bengaluru", "MG Road", "MG Road", "Opposite Metro Station", "560001", "12.9756", "77.6050"},
        {"4", "2", "Lab@Home", "Mumbai", "", "", "400001", "19.0728", "72.8826"},
        {"5", "3", "2nd Floor, Linking Road, Khar West, Mumbai", "Khar West", "Linking Road", "Above Bank", "400052", "19.0710", "72.8360"},
        {"6", "4", "Andheri Kurla Road, Andheri East, Mumbai", "Andheri East", "Andheri Kurla Road", "Near Metro", "400069", "19.1136", "72.8697"},
        {"7", "5", "Not Applicable, Online", "", "", "", "", "0", "0"},
    };

    /** Tests and services a partner offers at each of its locations (E49/E50, E31, E71). */
    static final String[][] TESTS = {
        {"testId:i", "partnerId:i", "testName1", "testName2", "patientFees", "discount"},
        {"1", "1", "Complete Blood Count", "CBC", "350", "10"},
        {"2", "1", "Lipid Profile", "Cholesterol panel", "600", "15"},
        {"3", "1", "Thyroid Profile", "T3 T4 TSH", "550", "12.5"},
        {"4", "1", "HbA1c", "Glycated haemoglobin", "450", ""},
        {"5", "1", "Vitamin D", "25-OH Vitamin D", "1200", "Flat Rs 200"},
        {"6", "2", "Complete Blood Count", "CBC", "300", ""},
        {"7", "2", "Liver Function Test", "LFT", "700", "10"},
        {"8", "2", "Home Sample Collection", "Lab@Home", "FREE", ""},
        {"9", "3", "Dental Check-up", "Consultation", "FREE", ""},
        {"10", "3", "Scaling and Polishing", "Cleaning", "800", "20"},
        {"11", "4", "Eye Check-up", "Vision test", "300", "10"},
        {"12", "4", "Contact Lens Fitting", "Lenses", "500", ""},
        {"13", "5", "General Physician Consultation", "Video call", "250", "25"},
    };

    /** Offers per partner and category (E68, E70). */
    static final String[][] OFFERS = {
        {"offerId:i", "partnerId:i", "categoryId:i", "offer", "description"},
        {"1", "1", "1", "10% off on all blood tests", "On bookings made in the app"},
        {"2", "1", "1", "Free home collection above Rs 500", "Mumbai only"},
        {"3", "2", "1", "Flat Rs 100 off on LFT", "On bookings made in the app"},
        {"4", "3", "2", "Free dental check-up", "First visit"},
        {"5", "4", "3", "10% off on eye check-up", "On bookings made in the app"},
        {"6", "5", "4", "25% off on first consultation", "New members"},
    };

    /** Health tips (E61, E62); image "Y" = served picture, else none (" "). */
    static final String[][] TIPS = {
        {"actualTipsID:i", "tipsName", "tipsContent", "label", "image"},
        {"1", "Stay hydrated", "Drink at least eight glasses of water a day, more in hot weather.", "Wellness", "Y"},
        {"2", "Take medicines on time", "Set a reminder for every dose and finish the course your doctor prescribed.", "Medication", "N"},
        {"3", "Walk every day", "A brisk 30-minute walk helps the heart, sugar levels and sleep.", "Fitness", "Y"},
    };

    /** Special codes (E25): each row is one voucher the code grants. */
    static final String[][] SPECIAL_CODES = {
        {"code", "voucherTypeId:i", "voucherTypeName", "voucherAmount", "voucherDescription", "voucherAndroidColorCode",
            "voucherPartnerCode", "voucherToBeRedeem"},
        {"HEALTH50", "1", "Lab Test Voucher", "50", "Rs 50 off on any lab test", "2E7D32", "City Diagnostics", "Yes"},
        {"HEALTH50", "2", "Dental Voucher", "100", "Rs 100 off on dental care", "1565C0", "Smile Dental Clinic", "Yes"},
        {"EYECARE", "3", "Eye Care Voucher", "75", "Rs 75 off on an eye check-up", "AD1457", "ClearSight Eye Centre", "No"},
    };

    /** Places for Google's autocomplete and geocoding stand-ins. */
    static final String[][] PLACES = {
        {"description", "lat:d", "lng:d"},
        {"Bandra West, Mumbai, Maharashtra, India", "19.0596", "72.8295"},
        {"Andheri East, Mumbai, Maharashtra, India", "19.1136", "72.8697"},
        {"Kurla West, Mumbai, Maharashtra, India", "19.0726", "72.8845"},
        {"Khar West, Mumbai, Maharashtra, India", "19.0728", "72.8360"},
        {"MG Road, Bengaluru, Karnataka, India", "12.9756", "77.6050"},
        {"Koramangala, Bengaluru, Karnataka, India", "12.9352", "77.6245"},
        {"Connaught Place, New Delhi, Delhi, India", "28.6315", "77.2167"},
    };
}
