var currentUrl = "${(currentUrl!)?js_string}";
var quanziUrl = "${(quanziUrl!)?js_string}";
var baoxian_baseUrl = "${(baoxian_baseUrl!)?js_string}";
