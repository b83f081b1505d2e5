// The checked boxes (or radios) named select_id of the page, their values joined by "|".
function checkedValues() {
	var boxes = document.getElementsByName('select_id');
	var values = [];
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].checked) {
			values.push(boxes[i].value);
		}
	}
	return values.join('|');
}
// Opens url with the checked values as the parameter name (tree_value unless given).
function go(url, name) {
	location.href = url + '&' + (name ? name : 'tree_value') + '=' + encodeURIComponent(checkedValues());
}
// The function tree's boxes: a box ticks or clears the boxes of the functions under it.
function checkAllSon(box) {
	var boxes = box.parentNode.getElementsByTagName('input');
	for (var i = 0; i < boxes.length; i++) {
		boxes[i].checked = box.checked;
	}
}
