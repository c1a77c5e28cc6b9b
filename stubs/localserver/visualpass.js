/* Visual pass library of the stand-in ticketing server: draws the passes the app hands to
   initialize()/indicateActivation() and reports the rider's choice through pass_action links. */
var VisualPass = (function () {
  var passes = [], eventUuid = '', timer = null;
  function el(id) { return document.getElementById(id); }
  function pad(n) { return (n < 10 ? '0' : '') + n; }
  function tick() {
    var d = new Date();
    el('clock').textContent = pad(d.getHours()) + ':' + pad(d.getMinutes()) + ':' + pad(d.getSeconds());
  }
  function eventName(pass) {
    var events = pass.pass_events || [];
    for (var i = 0; i < events.length; i++) {
      if (events[i].event && events[i].event.uuid === eventUuid) { return events[i].event.name; }
    }
    return events.length && events[0].event ? events[0].event.name : '';
  }
  function show(active) {
    if (!passes.length) { return; }
    el('label').textContent = passes.map(function (p) { return p.label_name; }).join(' + ');
    el('event').textContent = eventName(passes[0]).replace('?', '-');
    var p = passes[0];
    el('uses').textContent = p.allowed_uses > 0 ? (p.allowed_uses - p.uses_count) + ' of ' + p.allowed_uses + ' rides left' : 'Unlimited rides';
    el('status').textContent = active ? 'ACTIVE' : 'Not activated yet';
    el('activate').style.display = active ? 'none' : '';
    document.body.className = active ? 'active' : '';
  }
  return {
    initialize: function (userJson, passesJson, evt) {
      passes = JSON.parse(passesJson);
      eventUuid = evt;
      show(false);
      tick();
      if (!timer) { timer = setInterval(tick, 1000); }
    },
    indicateActivation: function (passesJson, image) {
      passes = JSON.parse(passesJson);
      if (image) { el('image').style.backgroundImage = 'url(data:image/png;base64,' + image + ')'; }
      show(true);
    },
    activate: function () { window.location.href = 'pass_action|activated'; },
    dismiss: function () { window.location.href = 'pass_action|dismissed'; }
  };
})();
function initialize(user, passes, eventUuid) { VisualPass.initialize(user, passes, eventUuid); }
function indicateActivation(passes, image, options) { VisualPass.indicateActivation(passes, image, options); }
