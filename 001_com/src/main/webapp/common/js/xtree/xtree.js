// WebFXTree and WebFXTreeItem as the tree tag calls them (new, add, expand, document.write):
// each node is written as a list item, its children as a nested list.
function WebFXTreeItem(text) {
	this.text = text;
	this.childNodes = [];
}
WebFXTreeItem.prototype.add = function (node) {
	this.childNodes.push(node);
	return node;
};
WebFXTreeItem.prototype.expand = function () {
};
WebFXTreeItem.prototype.toString = function () {
	var s = '<li>' + this.text;
	if (this.childNodes.length > 0) {
		s += '<ul>' + this.childNodes.join('') + '</ul>';
	}
	return s + '</li>';
};
function WebFXTree(text) {
	WebFXTreeItem.call(this, text);
}
WebFXTree.prototype = new WebFXTreeItem('');
WebFXTree.prototype.toString = function () {
	return '<ul>' + WebFXTreeItem.prototype.toString.call(this) + '</ul>';
};
// The data-power pages (DataPowerExtendPoint.makePage) call these on a checkbox's click: they set
// the node's descendants, the checkboxes whose id starts with its id.
function checkAllSonById(box) {
	var boxes = document.getElementsByName(box.name);
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].id.indexOf(box.id) == 0) {
			boxes[i].checked = box.checked;
		}
	}
}
var checkSonById = checkAllSonById;
