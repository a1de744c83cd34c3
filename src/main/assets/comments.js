// 跟贴页面：由 vopenhd 接口取数据，建立“盖楼”列表
var votes = {};

function node(tag, cls, text) {
	var e = document.createElement(tag);
	if (cls) e.className = cls;
	if (text != null) e.appendChild(document.createTextNode(text));
	return e;
}

function voteText(n) {
	return '顶[' + n + ']';
}

// 一层楼：楼号、用户、时间、内容；点击打开工具栏(顶、分享、回复)
function floor(f, num) {
	var div = node('div', 'floor');
	var head = node('div', 'head', (num ? num + '楼 ' : '') + f.u + ' ' + f.t + ' ');
	if (votes[f.p] == null) votes[f.p] = parseInt(f.v, 10) || 0;
	head.appendChild(node('span', 'v_' + f.p, voteText(votes[f.p])));
	div.appendChild(head);
	div.appendChild(node('div', 'body', f.b));
	div.onclick = function(e) {
		e.stopPropagation();
		vopenhd.showToolBar('' + votes[f.p], f.p);
	};
	return div;
}

// items：从最新一层(跟贴本身)到第一层；non：整楼层数(中间几层未给出时)
function fillBuilding(div, items, non) {
	while (div.firstChild) div.removeChild(div.firstChild);
	var post = items[0];
	var floors = items.slice(1).reverse();
	var top = vopenhd.getCommentTopHideNum();
	for (var i = 0; i < floors.length; i++) {
		if (non > 0 && i == top) {
			var more = node('div', 'hidden', '展开隐藏楼层');
			more.onclick = function(e) {
				e.stopPropagation();
				vopenhd.startWholeCommentTask(post.p);
			};
			div.appendChild(more);
		}
		var num = non > 0 && i >= top ? non - (floors.length - i) : i + 1;
		div.appendChild(floor(floors[i], num));
	}
	div.appendChild(floor(post, 0));
}

function building(json, non) {
	var items = JSON.parse(json);
	var div = node('div', 'building');
	div.id = 'b_' + items[0].p;
	fillBuilding(div, items, non);
	return div;
}

function list() {
	return document.getElementById('list');
}

function removeLoadText() {
	var load = document.getElementById('load');
	if (load) load.style.display = 'none';
}

function notifyNoComment() {
	var load = document.getElementById('load');
	if (load) {
		load.style.display = 'block';
		load.innerHTML = '暂无跟贴';
	}
}

function getHotBody(n) {
	try {
		for (var i = 0; i < parseInt(n, 10); i++)
			list().appendChild(building(vopenhd.getHotCommentBuilding(i), vopenhd.getHotNonValue(i)));
	} catch (e) {
		vopenhd.print('getHotBody: ' + e);
	}
}

function getLatestBody(n) {
	try {
		for (var i = 0; i < parseInt(n, 10); i++)
			list().appendChild(building(vopenhd.getLatestCommentBuilding(i), vopenhd.getLatestNonValue(i)));
	} catch (e) {
		vopenhd.print('getLatestBody: ' + e);
	}
}

// 整楼数据到达：换掉 replyId 那一楼
function getWholeCommentBuildingData(data, replyId) {
	var div = document.getElementById('b_' + replyId);
	if (div) fillBuilding(div, JSON.parse(data), 0);
}

function upVote(n, cid) {
	votes[cid] = parseInt(n, 10);
	var spans = document.getElementsByClassName('v_' + cid);
	for (var i = 0; i < spans.length; i++)
		spans[i].innerHTML = voteText(n);
}

function start(tab) {
	window.onload = function() {
		vopenhd.startCommentTask(tab);
	};
}
