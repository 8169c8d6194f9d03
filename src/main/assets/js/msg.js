// 系统提醒页：showPage(flag) 切换选择模式；点击标题打开邮件；选中后“不再提醒”
var editing = false;

function showPage(flag) {
    editing = flag;
    document.body.className = flag ? 'editing' : '';
    document.getElementById('noremind-btn').className = flag ? 'noremind-btn' : 'noremind-btn hidden';
    if (!flag) {
        var icons = document.querySelectorAll('.edit-icon');
        for (var i = 0; i < icons.length; i++) icons[i].className = 'edit-icon';
    }
}

document.addEventListener('click', function (e) {
    var t = e.target;
    if (t.className.indexOf && t.className.indexOf('edit-icon') >= 0) {
        t.className = t.className.indexOf('checked') >= 0 ? 'edit-icon' : 'edit-icon checked';
        return;
    }
    if (t.id === 'noremind-btn') {
        e.preventDefault();
        var ids = [], checked = document.querySelectorAll('.edit-icon.checked');
        for (var i = 0; i < checked.length; i++) ids.push(checked[i].getAttribute('data-id'));
        if (ids.length > 0) window.moa.noReMind(ids.join(';'));
        return;
    }
    if (editing) return;
    while (t && t !== document.body) {
        if (t.className === 'message-block edit') {
            var h3 = t.querySelector('h3.message-title');
            window.moa.itemClick(h3.getAttribute('data-mailid'));
            return;
        }
        t = t.parentNode;
    }
});
