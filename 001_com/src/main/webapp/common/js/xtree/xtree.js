/*
 * Stand-in for the WebFX xTree script that the data-power pages (DataPowerExtendPoint.makePage)
 * load: the members they call, drawn as nested lists, every node open. checkAllSonById and
 * checkSonById (the checkboxes' onclick) set a node's descendants (ids that start with its id).
 */
function WebFXTreeItem(text) {
	this.text = text;
	this.childNodes = [];
}
WebFXTreeItem.prototype.add = function (node) {
	this.childNodes.push(node);
};
WebFXTreeItem.prototype.expand = function () {
};
WebFXTreeItem.prototype.toString = function () {
	var html = "<li>" + this.text;
	if (this.childNodes.length > 0) {
		html += "<ul>" + this.childNodes.join("") + "</ul>";
	}
	return html + "</li>";
};
function WebFXTree(text) {
	WebFXTreeItem.call(this, text);
}
WebFXTree.prototype = new WebFXTreeItem("");
WebFXTree.prototype.toString = function () {
	return "<ul>" + WebFXTreeItem.prototype.toString.call(this) + "</ul>";
};
function checkAllSonById(box) {
	var boxes = document.getElementsByName(box.name);
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].id.indexOf(box.id) == 0) {
			boxes[i].checked = box.checked;
		}
	}
}
var checkSonById = checkAllSonById;
